/*
 * Downloads the geocaches of one pocket query, identified by its GUID, as request parameters. The
 * constructor adds the fixed parameters, including a page size of 50. setStartItem may then change
 * the offset, and buildUrl adds StartItem and GCListOnly before executing. parseField keeps the
 * geocache list, the PQ count and any cache codes, and sends other names to the superclass.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.GeocacheParser;
import com.pridetix.geocaching.json.Parseable;
import com.pridetix.geocaching.json.SouvenirListParser;
import com.pridetix.geocaching.json.StringListParser;
import com.pridetix.geocaching.model.Geocache;

import java.io.IOException;
import java.util.List;

/**
 * Download data from a PQ
 */
public final class GetPocketQueryDataRequest
  extends JsonStatusRequest
{
  private List<String> cacheCodes;
  private boolean gcListOnly;
  private List<Geocache> geocaches;
  private Parseable parser;
  private long pqCount;
  private int startItem;
  
  public GetPocketQueryDataRequest(String accessToken, String pqGuid)
  {
    this.gcListOnly = false;
    addParam("AccessToken", accessToken);
    addParam("PocketQueryGuid", pqGuid);
    // Each request asks for at most 50 items. Paging through a larger query means changing
    // StartItem between requests.
    addParam("MaxItems", 50);
    this.startItem = 0;
  }
  
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    // readGeocacheList produces the list that getGeocaches returns. It stays null if the reply has
    // no Geocaches field.
    if (name.equals("Geocaches")) {
      Parseable parser = this.parser;
      this.geocaches = GeocacheParser.readGeocacheList(reader);
    } else if (name.equals("Souvenirs")) {
      // The souvenir list is read so the reader moves past it, but the result is not kept.
      SouvenirListParser.readSouvenirs(reader);
    } else if (name.equals("PQCount")) {
      this.pqCount = reader.nextLong();
    } else if (name.equals("CacheCodes")) {
      this.cacheCodes = StringListParser.readStrings(reader);
    } else {
      parsed = super.parseField(name, reader);
    }
    return parsed;
  }
  
  /**
   * Must be called before buildUrl, because the value is only added as a parameter there. For
   * example, 50 asks for the second block of 50 items.
   */
  public final void setStartItem(int startItem)
  {
    this.startItem = startItem;
  }
  
  @Override
  public final String getResource()
  {
    return "GetPocketQueryData";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  public final boolean buildUrl() throws IOException
  {
    // Added here rather than in the constructor so that a start item set after construction is the
    // one sent.
    addParam("StartItem", this.startItem);
    addParam("GCListOnly", this.gcListOnly);
    return execute();
  }
  
  /**
   * Return the (possibly empty) list of geocaches contained in this PQ.
   *
   * @return the (possibly empty) list of geocaches contained in this PQ
   */
  public final List<Geocache> getGeocaches()
  {
    return this.geocaches;
  }
}
