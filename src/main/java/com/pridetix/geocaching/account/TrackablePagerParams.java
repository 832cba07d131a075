/*
 * Holds the JSON parameters for one TrackablePager page. It checks the token and start index, and
 * clamps the page size into the range 1 to 30. No trackable logs are requested, and CollectionOnly
 * is false.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request parameters for {@link com.pridetix.geocaching.account.TrackablePager}
 */
public final class TrackablePagerParams
  extends JSONObject
{
  public TrackablePagerParams(String accessToken, int pageSize, int startIndex)
    throws JSONException
  {
    if (accessToken == null) {
      throw new NullPointerException("accessToken cannot be null");
    }
    // Zero is accepted, and only negative indexes throw.
    if (startIndex < 0) {
      throw new IllegalArgumentException("startIndex must be greater than zero.");
    }
    // Out-of-range sizes fall back to 30. For example, 0 or 45 becomes 30, while 10 is kept.
    if ((pageSize <= 0) || (pageSize > 30)) {
      pageSize = 30;
    }
    put("AccessToken", accessToken);
    put("MaxPerPage", pageSize);
    put("StartIndex", startIndex);
    put("TrackableLogsCount", 0);
    put("CollectionOnly", false);
  }
}
