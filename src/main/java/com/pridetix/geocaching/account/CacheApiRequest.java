/*
 * Builds the request that fetches the user profile tied to an access token, sending the profile
 * options and device details as one JSON body. The caller constructs it with a token, optionally
 * calls the enable methods, then calls buildUrl. During the reply, parseField keeps the Profile
 * field, and getProfile returns it. The enable methods only take effect if they are called before
 * buildUrl, because the flags are read when the body is formatted.
 */
package com.pridetix.geocaching.account;

import android.os.Build;

import com.pridetix.geocaching.api.JsonStatusRequest;
import com.pridetix.geocaching.api.JsonStreamReader;
import com.pridetix.geocaching.json.ProfileParser;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Profile;

import java.io.IOException;

/**
 * Request the {@link com.pridetix.geocaching.model.Profile} associated with the user's
 * token, sending information about the device along.
 */
public final class CacheApiRequest
  extends JsonStatusRequest
{
  private String accessToken;
  private boolean favoritePointsData = false;
  private boolean geocacheData = false;
  private boolean publicProfileData = false;
  /**
   * Stays null until a reply containing a Profile field has been parsed.
   */
  private Profile profile;
  private boolean souvenirData = false;
  private boolean trackableData = false;
  
  public CacheApiRequest(String accessToken)
  {
    this.accessToken = accessToken;
  }
  
  @Override
  protected final boolean parseField(String name, JsonStreamReader reader)
    throws IOException
  {
    boolean parsed = true;
    // Only Profile is handled here; returning false for any other name leaves that field to the
    // caller of parseField.
    if (name.equals("Profile")) {
      profile = ProfileParser.parseProfile(reader);
    } else {
      parsed = false;
    }
    return parsed;
  }
  
  @Override
  public final String getResource()
  {
    return "GetYourUserProfile";
  }
  
  @Override
  public final String getBaseUrl()
  {
    return "https://api.service.example/LiveV6/Geocaching.svc";
  }
  
  public final boolean buildUrl() throws IOException
  {
    // Each option flag is written as a bare JSON true or false through %b. The device block takes
    // the app version, manufacturer, model and OS release from android.os.Build, plus
    // CurrentUser's device id. Only flags switched on before this call are sent.
    return executeWithFields(String.format("{\"AccessToken\":\"%s\",\"ProfileOptions\":{\"FavoritePointsData\":%b,\"GeocacheData\":%b,\"PublicProfileData\":%b,\"SouvenirData\":%b,\"TrackableData\":%b},\"DeviceInfo\":{\"ApplicationSoftwareVersion\":\"%s\",\"DeviceManufacturer\":\"%s\",\"DeviceName\":\"%s\",\"DeviceOperatingSystem\":\"%s\",\"DeviceUniqueId\":\"%s\"}}", new Object[] { this.accessToken, Boolean.valueOf(this.favoritePointsData), Boolean.valueOf(this.geocacheData), Boolean.valueOf(this.publicProfileData), Boolean.valueOf(this.souvenirData), Boolean.valueOf(this.trackableData), GEOApplication.getVersionName(), Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, CurrentUser.getDeviceId() }), "application/json");
  }
  
  /**
   * Return the User's Profile data, or null if it hasn't been fetched yet.
   *
   * @return the {@link com.pridetix.geocaching.model.Profile}, or null
   */
  public final Profile getProfile()
  {
    return profile;
  }
  
  /**
   * Request souvenir data along with the profile
   */
  public final void enableSouvenirData()
  {
    souvenirData = true;
  }
  
  /**
   * Request trackable data along with the profile
   */
  public final void enableTrackableData()
  {
    trackableData = true;
  }
}
