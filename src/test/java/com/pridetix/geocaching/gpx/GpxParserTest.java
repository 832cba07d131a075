/*
 * Feeds GPX through GpxParser, which hands each finished waypoint as a Geocache to the listener
 * set before parse is called. Here the listener collects the results in a list, in the order they
 * arrive. The first test reads the resource file while a foreign default time zone is set. It
 * checks cache fields, logs, trackables and a stage waypoint. The second test reads an inline
 * document full of empty elements. The third saves every parsed cache through GeocacheDatabase and
 * reads the logs back per cache code.
 */
package com.pridetix.geocaching.gpx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.database.SystemDatabase;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.DateConstants;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheLog;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xml.sax.InputSource;

/** A small Groundspeak GPX file (src/test/resources/gpx/two-caches.gpx) read into geocaches. */
@RunWith(RobolectricTestRunner.class)
public class GpxParserTest {

  /**
   * Loads the file from the classpath root; each waypoint the parser reports is appended to the
   * list.
   */
  private static List<Geocache> parse() throws Exception {
    List<Geocache> caches = new ArrayList<Geocache>();
    GpxParser parser = new GpxParser();
    parser.setListener(caches::add);
    parser.parse(new InputSource(GpxParserTest.class.getResourceAsStream("/gpx/two-caches.gpx")));
    return caches;
  }

  @Test
  public void readsCachesWithTheirLogsTrackablesAndWaypoints() throws Exception {
    // The system database and the cache type table are readied before parsing; the assertions
    // below expect type names such as "Traditional Cache".
    SystemDatabase.upgradeDatabase();
    CacheType.load(RuntimeEnvironment.getApplication());
    // The file's times end in Z: they are UTC, whatever the device's zone.
    TimeZone zone = TimeZone.getDefault();
    // Los Angeles is 7 or 8 hours behind UTC, so reading a Z time in the default zone would shift
    // the expected milliseconds. The finally block restores the zone even if parse throws, so
    // later tests keep it.
    TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
    List<Geocache> caches;
    try {
      caches = parse();
    } finally {
      TimeZone.setDefault(zone);
    }

    // Three results: two caches, plus the stage waypoint that the parser also reports as a
    // Geocache.
    assertEquals(3, caches.size());
    Geocache mill = caches.get(0);
    assertEquals("GC1AAA", mill.getCacheCode());
    assertEquals("Old mill", mill.getName());
    assertEquals(47.123456, mill.getLatitude(), 1e-5);
    assertEquals(8.654321, mill.getLongitude(), 1e-5);
    assertEquals(1272672000000L, mill.getDateCreated().getTime()); // 2010-05-01T00:00:00Z
    assertEquals("owner", mill.getOwner().getUserName());
    assertEquals(7, mill.getOwner().getMemberId());
    assertEquals(2.5, mill.getDifficulty(), 1e-9);
    assertEquals(1.5, mill.getTerrain(), 1e-9);
    assertEquals("Traditional Cache", mill.getCacheType().getName());
    assertTrue(mill.isFound());
    assertTrue(mill.isAvailable());
    // Text with entities arrives in several chunks; all of it is kept.
    assertEquals("<p>Behind the wheel & under the bridge.</p>", mill.getLongDescription());
    assertEquals("under a stone", mill.getEncodedHints());
    assertEquals(1, mill.getTrackables().size());
    assertEquals("TB1XYZ", mill.getTrackables().get(0).getCode());

    List<GeocacheLog> logs = mill.getGeocacheLogs();
    assertEquals(2, logs.size());
    assertEquals(5001, logs.get(0).getId());
    // Compare the date created above: midnight 2010-05-01Z is 1272672000000 ms, and this visit at
    // noon is 1300017600000 ms.
    assertEquals(1300017600000L, logs.get(0).getVisitDate().getTime()); // 2011-03-13T12:00:00Z
    assertEquals(2, logs.get(0).getLogType().getId());
    assertEquals("alice", logs.get(0).getFinder().getUserName());
    assertEquals("Found it & signed the log.", logs.get(0).getLogText());
    assertEquals(3, logs.get(1).getLogType().getId());

    Geocache multi = caches.get(1);
    assertEquals("GC2BBB", multi.getCacheCode());
    assertFalse(multi.isFound());
    assertFalse(multi.isAvailable());
    assertEquals(1, multi.getGeocacheLogs().size());

    // A stage waypoint without a GC code keeps its name and position, but no cache code.
    Geocache stage = caches.get(2);
    assertEquals("S12BBB", stage.getName());
    // The stage waypoint's cache code is the empty string, not null.
    assertEquals("", stage.getCacheCode());
    assertEquals(47.21, stage.getLatitude(), 1e-5);
  }

  /**
   * The inline document has empty time, sym, difficulty and log date elements, and a second
   * waypoint with an empty name. Both waypoints must still be reported.
   */
  @Test
  public void emptyElementsTakeDefaultsAndTheImportGoesOn() throws Exception {
    List<Geocache> caches = new ArrayList<Geocache>();
    GpxParser parser = new GpxParser();
    parser.setListener(caches::add);
    parser.parse(new InputSource(new StringReader("<gpx xmlns=\"http://www.topografix.com/GPX/1/0\""
        + " xmlns:groundspeak=\"http://www.groundspeak.com/cache/1/0/1\"><wpt lat=\"47.1\" lon=\"8.6\">"
        + "<time/><name>GC1AAA</name><sym/><groundspeak:cache id=\"101\"><groundspeak:difficulty/>"
        + "<groundspeak:logs><groundspeak:log id=\"5001\"><groundspeak:date/></groundspeak:log></groundspeak:logs>"
        + "</groundspeak:cache></wpt><wpt lat=\"47.2\" lon=\"8.7\"><name/></wpt></gpx>")));

    assertEquals(2, caches.size());
    assertEquals("GC1AAA", caches.get(0).getCacheCode());
    // With an empty sym element, the cache counts as not found.
    assertFalse(caches.get(0).isFound());
    // 3.0 is what an empty difficulty element yields.
    assertEquals(3.0, caches.get(0).getDifficulty(), 1e-9);
    // An empty log date gives the shared DateConstants.UNKNOWN_DATE.
    assertEquals(DateConstants.UNKNOWN_DATE, caches.get(0).getGeocacheLogs().get(0).getVisitDate());
  }

  @Test
  public void importedLogsStayWithTheirCache() throws Exception {
    // Sets a user GUID and upgrades before opening GeocacheDatabase, as GeocacheDatabaseTest does.
    CurrentUser.setUserGuid("unit-gpx-user");
    SystemDatabase.upgradeDatabase();
    GeocacheDatabase database = new GeocacheDatabase();
    // Every parsed entry is saved, including the stage waypoint with its empty cache code. GC1AAA
    // must keep its 2 logs and GC2BBB its 1 log by carol.
    for (Geocache cache : parse()) {
      database.saveGeocache(cache);
    }
    assertEquals(2, database.getLogsForGeocache("GC1AAA").size());
    List<GeocacheLog> logs = database.getLogsForGeocache("GC2BBB");
    assertEquals(1, logs.size());
    assertEquals("Both stages done.", logs.get(0).getLogText());
    assertEquals("carol", logs.get(0).getFinder().getUserName());
  }
}
