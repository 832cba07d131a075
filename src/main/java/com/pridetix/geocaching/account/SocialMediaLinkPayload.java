/*
 * Builds the JSON body for linking a social-media login: the stored OAuth token, a provider type
 * from an integer resource of the app, and the social-media access token.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CurrentUser;

import org.json.JSONException;
import org.json.JSONObject;

public final class SocialMediaLinkPayload extends JSONObject {
    public SocialMediaLinkPayload(String socialMediaAccessToken) throws JSONException {
        // Throws before any key is put.
        if (socialMediaAccessToken == null)
            throw new NullPointerException("socialMediaAccessToken is null");
        put("PridetixAccessToken", CurrentUser.getOAuthToken());
        put("ProviderType", GEOApplication.getInstance().getResources().getInteger(R.integer.facebook));
        put("SocialMediaAccessToken", socialMediaAccessToken);
        // org.json's put with a null value removes the key, so the body carries no
        // SocialMediaTokenSecret.
        put("SocialMediaTokenSecret", null);
    }
}
