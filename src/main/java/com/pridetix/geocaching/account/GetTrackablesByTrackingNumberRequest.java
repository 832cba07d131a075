/*
 * Looks up trackables by tracking number. It adds TrackingNumber to the token parameter from
 * TrackablesRequest, which executes the request and parses the Trackables field.
 */
package com.pridetix.geocaching.account;

public final class GetTrackablesByTrackingNumberRequest
  extends TrackablesRequest
{
  public GetTrackablesByTrackingNumberRequest(String accessToken, String trackingNumber)
  {
    super(accessToken);
    addParam("TrackingNumber", trackingNumber);
  }
  
  @Override
  public final String getResource()
  {
    return "GetTrackablesByTrackingNumber";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
}
