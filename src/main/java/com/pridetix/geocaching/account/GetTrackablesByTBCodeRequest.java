/*
 * Looks up trackables by their trackable code. It adds TBCode to the access-token parameter set by
 * TrackablesRequest, which also does the executing and parsing.
 */
package com.pridetix.geocaching.account;

/**
 * Get trackable data given a trackable code
 */
public final class GetTrackablesByTBCodeRequest
  extends TrackablesRequest
{
  public GetTrackablesByTBCodeRequest(String accessToken, String tbCode)
  {
    super(accessToken);
    addParam("TBCode", tbCode);
  }
  
  @Override
  public final String getResource()
  {
    return "GetTrackablesByTBCode";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
}
