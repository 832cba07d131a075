/*
 * Builds the JSON body for creating a standard username-and-password account, for
 * CreateStandardAccountRequest to send through toString. The constructor rejects a null email,
 * username or password. It then puts the fixed agreement and format flags, the caller's values and
 * the local IP address from ApiUtil.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turn the settings of a new standard account into a {@link org.json.JSONObject}
 * for use as the body of a JSON request.
 */
public final class StandardAccountJson
  extends JSONObject
{
  public StandardAccountJson(String email, String username, String password,
                             boolean subscribeToWeeklyNewsletter)
    throws JSONException
  {
    // Only the first null argument, in order email, username and password, is reported. No keys
    // are put in that case.
    if (email == null)
    {
      throw new NullPointerException("email is null");
    }
    else if (username == null)
    {
      throw new NullPointerException("username is null");
    }
    else if (password == null)
    {
      throw new NullPointerException("password is null");
    }
    else
    {
      put("ConsumerKey", "YOUR_CONSUMER_KEY");
      put("AgreeToReceiveCompanyRelatedInformation", true);
      put("AgreeToTermsAndConditions", true);
      put("Email", email);
      // A null value removes the key in JSONObject, so neither name appears in the serialized
      // body.
      put("FirstName", null);
      put("IsHtmlPreferredEmailFormat", true);
      put("IsMobileSignup", true);
      put("LastName", null);
      put("Password", password);
      put("RegistrationIPAddress", ApiUtil.getLocalIpAddress());
      put("SubscribeToWeeklyNewsletter", subscribeToWeeklyNewsletter);
      put("UserName", username);
    }
  }
}
