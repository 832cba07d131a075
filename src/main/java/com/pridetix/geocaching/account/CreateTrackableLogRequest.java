package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;

import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Create a log entry for a trackable code.
 */
public final class CreateTrackableLogRequest
  extends JsonStatusRequest
{
  private String body;
  private long logId;
  
  /**
   * Build the JSON body of the request.
   *
   * @param accessToken    The user's access token
   * @param cacheCode      Cache code to associate the log with
   * @param trackableCode  Trackable code to log
   * @param trackingNumber TB tracking code
   * @param date           Date of the log
   * @param note           User log entry
   * @param logType        Log type
   */
  public CreateTrackableLogRequest(String accessToken, String cacheCode, String trackableCode,
                                   String trackingNumber, Date date, String note, long logType)
  {
    // The body is built once, here. The date is always formatted in UTC, and Locale.US keeps the
    // LogType digits independent of the device locale. The tracking number and note pass through
    // escapeJson.
    body = String.format(Locale.US,
                         "{\"AccessToken\":\"%s\",\"CacheCode\":\"%s\"," +
                         "\"TravelBugCode\":\"%s\"," +
                         "\"TrackingNumber\":\"%s\"," + "" +
                         "\"UTCDateLogged\":\"%s\"," +
                         "\"Note\":\"%s\"," +
                         "\"LogType\":%d}",
                         accessToken,
                         cacheCode,
                         trackableCode,
                         ApiUtil.escapeJson(trackingNumber),
                         ApiUtil.formatDate(date, TimeZone.getTimeZone("UTC")),
                         ApiUtil.escapeJson(note),
                         logType);
  }
  
  /**
   * Every status except 38 keeps the superclass handling and its result.
   */
  @Override
  protected final boolean checkStatus(int status, String message)
  {
    boolean ok = true;
    switch (status) {
      // status 38 is applied and fails the request instead of the default handling
      case 38:
        applyStatus(status);
        ok = false;
        break;
      default:
        ok = super.checkStatus(status, message);
    }
    return ok;
  }
  
  /**
   * The ID of the created log is stored in logId. Other names go to the superclass.
   */
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    if (name.equals("ID")) {
      logId = reader.nextLong();
    } else {
      parsed = super.parseField(name, reader);
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "CreateTrackableLog";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  /**
   * This sends the body built by the constructor unchanged.
   */
  public final boolean buildUrl() throws IOException
  {
    return executeWithFields(body, "application/json");
  }
}
