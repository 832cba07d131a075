/*
 * Builds the JSON body for a social-media login: a consumer key, a provider type from an integer
 * resource of the app, and the social-media access token.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialMediaLoginPayload extends JSONObject {
    /**
     * No Pridetix token is sent; the response supplies one.
     */
    public SocialMediaLoginPayload(String socialMediaAccessToken) throws JSONException {
        // Throws before any key is put.
        if (socialMediaAccessToken == null)
            throw new NullPointerException("socialMediaAccessToken is null");
        put("ConsumerKey", "YOUR_CONSUMER_KEY");
        put("ProviderType", GEOApplication.getInstance().getResources().getInteger(R.integer.facebook));
        put("SocialMediaAccessToken", socialMediaAccessToken);
    }
}
