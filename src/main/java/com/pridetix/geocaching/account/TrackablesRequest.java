package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.TrackableParser;
import com.pridetix.geocaching.model.Trackable;

import java.io.IOException;
import java.util.List;

/**
 * Base class for retrieving trackable data
 */
public abstract class TrackablesRequest
  extends JsonStatusRequest
{
  /**
   * This stays null until a Trackables field has been parsed, so getTrackables can return null.
   */
  private List<Trackable> trackables;
  
  /**
   * Subclasses add their lookup parameter after this access token.
   */
  public TrackablesRequest(String accessToken)
  {
    addParam("AccessToken", accessToken);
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
   * Sends only the parameters added by the constructors.
   */
  public final boolean buildUrl() throws IOException
  {
    return execute();
  }
  
  /**
   * Return the (possibly empty) list of trackables from the query.
   *
   * @return the (possibly empty) list of trackables from the query
   */
  public final List<Trackable> getTrackables()
  {
    return trackables;
  }
}
