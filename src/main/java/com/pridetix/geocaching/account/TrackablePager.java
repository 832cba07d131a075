package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.TrackableParser;
import com.pridetix.geocaching.model.Trackable;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * Get a page of the user's trackables. A paging implementation for trackable data.
 */
public final class TrackablePager
  extends JsonStatusRequest
{
  private String accessToken;
  /**
   * There is no setter, so the page size is always 30. TrackablePagerParams also replaces any
   * value outside 1 to 30 with 30.
   */
  private int pageSize = 30;
  private int startIndex;
  private List<Trackable> trackables;
  
  /**
   * The token is required. startIndex starts at 0, which is the first page.
   */
  public TrackablePager(String accessToken)
  {
    if (accessToken == null) {
      throw new NullPointerException("AccessToken cannot be null");
    }
    this.accessToken = accessToken;
  }
  
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    if (name.equals("Trackables")) {
      this.trackables = TrackableParser.parseTrackables(reader);
    } else {
      parsed = super.parseField(name, reader);
    }
    return parsed;
  }
  
  /**
   * Negative values throw, while zero and above are accepted. The value is used on the next
   * buildUrl; for example, 30 gives the second page of 30.
   */
  public final void setStartIndex(int startIndex)
  {
    if (startIndex < 0) {
      throw new IllegalArgumentException("startIndex must be greater than zero.");
    }
    this.startIndex = startIndex;
  }
  
  @Override
  public final String getResource()
  {
    return "GetUsersTrackables";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  /**
   * The body is rebuilt on every call from the current token, page size and start index. A
   * JSONException is printed and reported as false instead of being thrown.
   */
  public final boolean buildUrl() throws IOException
  {
    boolean result;
    try
    {
      TrackablePagerParams params = new TrackablePagerParams(this.accessToken, this.pageSize, this.startIndex);
      result = executeWithFields(params.toString(), "application/json");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      result = false;
    }
    return result;
  }
  
  /**
   * Return the current page size.
   *
   * @return the current page size
   */
  public final int getPageSize()
  {
    return this.pageSize;
  }
  
  /**
   * Returns the list of trackables in the current page of data, or null if none was parsed.
   *
   * @return the list of trackables in the current page of data, or null if none was parsed
   */
  public final List<Trackable> getTrackables()
  {
    return this.trackables;
  }
}
