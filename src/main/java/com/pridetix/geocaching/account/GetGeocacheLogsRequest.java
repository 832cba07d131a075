package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.GeocacheLogParser;
import com.pridetix.geocaching.model.GeocacheLog;

import java.io.IOException;
import java.util.List;

/**
 * Get log entries for a specified cache
 */
public final class GetGeocacheLogsRequest
  extends JsonStatusRequest
{
  private List<GeocacheLog> logs = GeocacheLog.EMPTY_LIST;
  
  /**
   * The four parameters are added in this order. startIdx and count are not range-checked here;
   * they are sent as StartIndex and MaxPerPage.
   */
  public GetGeocacheLogsRequest(String accessToken, String cacheCode, int startIdx, int count)
  {
    addParam("AccessToken", accessToken);
    addParam("CacheCode", cacheCode);
    addParam("StartIndex", startIdx);
    addParam("MaxPerPage", count);
  }
  
  /**
   * A null list from the parser is replaced with the empty list, so getLogs never returns null.
   * Names other than Logs return false without reaching the superclass.
   */
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    if (name.equals("Logs"))
    {
      logs = GeocacheLogParser.readGeocacheLogList(reader);
      if (logs == null) {
        logs = GeocacheLog.EMPTY_LIST;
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
    return "GetGeocacheLogsByCacheCode";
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
   * Return the (possibly empty) list of cache logs describing which users have logged
   * this cache.
   *
   * @return the (possibly empty) list of cache logs describing which users have logged
   *         this cache
   */
  public final List<GeocacheLog> getLogs()
  {
    return logs;
  }
}
