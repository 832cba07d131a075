/*
 * Builds the souvenir-search body from the current user's OAuth token and public GUID, plus the
 * souvenir ids the caller already has.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.model.CurrentUser;

import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SouvenirSearchPayload extends JSONObject {
    public SouvenirSearchPayload(Set<Integer> existingSouvenirIds) throws JSONException {
        put("AccessToken", CurrentUser.getOAuthToken());
        put("PublicGuid", CurrentUser.getUserGuid());
        // An empty set omits ExistingSouvenirIDs; a null set throws NullPointerException here.
        if (!existingSouvenirIds.isEmpty())
            put("ExistingSouvenirIDs", new JSONArray(existingSouvenirIds));
    }
}
