package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.TrackableLogParser;
import com.pridetix.geocaching.model.TrackableLog;

import java.io.IOException;
import java.util.List;

/**
 * Get a list of logs for a specific trackable code
 */
public final class GetTrackableLogsRequest
  extends JsonStatusRequest
{
  private List<TrackableLog> trackableLogs = TrackableLog.EMPTY_LIST;
  
  /**
   * Add the arguments as request parameters.
   *
   * @param accessToken Access token for the current user
   * @param code        Trackable code
   * @param startIdx    Starting index for limiting the results
   * @param count       Maximum number of results to return
   */
  public GetTrackableLogsRequest(String accessToken, String code, int startIdx, int count)
  {
    // The parameters are added in this order. startIdx and count are not checked here; they are
    // sent as StartIndex and MaxPerPage.
    addParam("AccessToken", accessToken);
    addParam("TBCode", code);
    addParam("StartIndex", startIdx);
    addParam("MaxPerPage", count);
  }
  
  /**
   * A null result from the parser becomes the empty list. Names other than TrackableLogs return
   * false without reaching the superclass.
   */
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    if (name.equals("TrackableLogs"))
    {
      trackableLogs = TrackableLogParser.parseTrackableLogs(reader);
      if (trackableLogs == null) {
        trackableLogs = TrackableLog.EMPTY_LIST;
      }
    }
    else
    {
      parsed = false;
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "GetTrackableLogsByTBCode";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  public final boolean buildUrl() throws IOException
  {
    return execute();
  }
  
  /**
   * This never returns null: the list starts empty, and a null parse result is replaced with the
   * empty list.
   */
  public final List<TrackableLog> getTrackableLogs()
  {
    return trackableLogs;
  }
}
