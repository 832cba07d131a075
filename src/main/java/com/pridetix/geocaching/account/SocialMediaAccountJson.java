/*
 * Builds the JSON body for creating an account from a social-media login, for
 * CreateSocialMediaAccountRequest to send through toString. The constructor checks the required
 * strings and then fills every key in one pass. The provider type comes from an app integer
 * resource, and the registration IP address comes from ApiUtil.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.api.ApiUtil;
import com.pridetix.geocaching.boot.GEOApplication;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turn the settings of a new social media account into a {@link org.json.JSONObject}
 * for use as the body of a JSON request.
 */
public final class SocialMediaAccountJson
  extends JSONObject
{
  public SocialMediaAccountJson(String email, String username, String socialMediaAccessToken,
                                boolean subscribeToWeeklyNewsletter)
    throws JSONException
  {
    // Email, username and token are checked in that order. The first null one throws, and then no
    // keys are put.
    if (email == null)
    {
      throw new NullPointerException("email is null");
    }
    else if (username == null)
    {
      throw new NullPointerException("username is null");
    }
    else if (socialMediaAccessToken == null)
    {
      throw new NullPointerException("socialMediaAccessToken is null");
    }
    else
    {
      put("ConsumerKey", "YOUR_CONSUMER_KEY");
      put("AgreeToTermsAndConditions", true);
      put("AutoValidateAccountAndEmailAddress", true);
      put("Email", email);
      // JSONObject.put with a null value removes the key, so FirstName and LastName are left out
      // of the JSON text.
      put("FirstName", null);
      put("IsMobileSignup", true);
      put("LastName", null);
      // The provider type is read from the app's integer resources, so it needs the application
      // instance to exist.
      put("ProviderType", GEOApplication.getInstance().getResources().getInteger(R.integer.facebook));
      put("RegistrationIPAddress", ApiUtil.getLocalIpAddress());
      put("SocialMediaAccessToken", socialMediaAccessToken);
      put("SubscribeToWeeklyNewsletter", subscribeToWeeklyNewsletter);
      put("UserName", username);
    }
  }
}
