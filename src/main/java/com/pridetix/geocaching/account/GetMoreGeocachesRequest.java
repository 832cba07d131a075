/*
 * Requests one page of geocaches through a JSON body holding the token, the start index and the
 * page size. The reply's Geocaches field is parsed into a list, and getGeocaches returns it. Other
 * fields go to the superclass. The body asks for lite records with no geocache or trackable logs.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.GeocacheParser;
import com.pridetix.geocaching.model.Geocache;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public final class GetMoreGeocachesRequest
  extends JsonStatusRequest
{
  private String accessToken;
  private List<Geocache> geocaches;
  private int maxPerPage;
  private int startIndex;
  
  public GetMoreGeocachesRequest(String accessToken, int startIndex, int maxPerPage)
  {
    // A null token, a negative start index or a page size of zero or less throws before any field
    // is set.
    if (accessToken == null) {
      throw new NullPointerException("accessToken is null");
    }
    if (startIndex < 0) {
      throw new NullPointerException("startIdx must be >= 0");
    }
    if (maxPerPage <= 0) {
      throw new NullPointerException("count must be > 0");
    }
    this.accessToken = accessToken;
    this.startIndex = startIndex;
    this.maxPerPage = maxPerPage;
  }
  
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    // Putting the constant first means a null name falls through to the superclass instead of
    // throwing here.
    if ("Geocaches".equals(name)) {
      this.geocaches = GeocacheParser.readGeocaches(reader);
    } else {
      parsed = super.parseField(name, reader);
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "GetMoreGeocaches";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  public final boolean buildUrl() throws IOException
  {
    // Locale.US keeps the %d numbers in ASCII digits. For example, startIndex 20 and maxPerPage 10
    // send StartIndex 20 and MaxPerPage 10, with both log counts at 0.
    return executeWithFields(String.format(Locale.US, "{\"AccessToken\":\"%s\",\"IsLite\":true,\"StartIndex\":%d,\"MaxPerPage\":%d,\"GeocacheLogCount\":0,\"TrackableLogCount\":0}",
                                           accessToken,
                                           startIndex,
                                           maxPerPage), "application/json");
  }
  
  /**
   * Return the (possibly empty) list of geocache instances
   *
   * @return the (possibly empty) list of geocache instances or null
   */
  public final List<Geocache> getGeocaches()
  {
    // Null when no Geocaches field has been parsed.
    return geocaches;
  }
}
