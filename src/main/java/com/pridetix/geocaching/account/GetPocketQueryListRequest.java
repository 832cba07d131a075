package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.PocketQueryListParser;
import com.pridetix.geocaching.model.PocketQuery;

import java.io.IOException;
import java.util.List;

/**
 * Retrieve the list of the user's pocket queries
 */
public final class GetPocketQueryListRequest
  extends JsonStatusRequest
{
  /**
   * Starts as the empty list, so getPocketQueries returns an empty list rather than null before a
   * reply is parsed.
   */
  private List<PocketQuery> pocketQueries = PocketQuery.EMPTY_LIST;
  
  /**
   * The access token is the only parameter for this request.
   */
  public GetPocketQueryListRequest(String accessToken)
  {
    addParam("AccessToken", accessToken);
  }
  
  /**
   * PocketQueryList replaces the list with whatever the parser returns. Other names go to the
   * superclass.
   */
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    if (name.equals("PocketQueryList")) {
      pocketQueries = PocketQueryListParser.readPocketQueries(reader);
    } else {
      parsed = super.parseField(name, reader);
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "GetPocketQueryList";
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
   * Return the (possibly empty) list of PQs owned by the user.
   *
   * @return the (possibly empty) list of PQs owned by the user
   */
  public final List<PocketQuery> getPocketQueries()
  {
    return pocketQueries;
  }
}
