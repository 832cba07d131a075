/*
 * Checks ApiUtil's conversion in both directions between Date and the API's /Date(ms±hhmm)/ text.
 */
package com.pridetix.geocaching.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;

/** The API's /Date(ms+hhmm)/ dates, which every call's reply and log request rests on. */
public class ApiUtilTest {

  @Test
  public void parsesDatesWithTheirHourOffset() {
    assertEquals(1300000000000L, ApiUtil.parseDate("/Date(1300000000000+0000)/").getTime());
    // A -0700 suffix yields 7 × 3600000 ms less than the bare number; text without the /Date(
    // form, and null, both give null.
    assertEquals(1300000000000L - 7 * 3600000L, ApiUtil.parseDate("/Date(1300000000000-0700)/").getTime());
    assertNull(ApiUtil.parseDate("2011-03-13"));
    assertNull(ApiUtil.parseDate(null));
  }

  @Test
  public void formatsDatesShiftedToTheZone() {
    Date date = new Date(1300000000000L);
    assertEquals("\\/Date(1300000000000)\\/", ApiUtil.formatDate(date, TimeZone.getTimeZone("UTC")));
    // Formatting subtracts the zone's offset, so GMT+01:00 gives 1300000000000 - 3600000 =
    // 1299996400000; a null date becomes the JSON literal null.
    assertEquals("\\/Date(1299996400000)\\/", ApiUtil.formatDate(date, TimeZone.getTimeZone("GMT+01:00")));
    assertEquals("null", ApiUtil.toJsonDate(null, TimeZone.getTimeZone("UTC")));
  }
}
