package com.pridetix.geocaching.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds each name in NotHiddenByUsers.UserNames to the request's not-hidden-by criterion.
 */
final class NotHiddenByUsersParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONArray userNames = json.getJSONObject("NotHiddenByUsers").getJSONArray("UserNames");
        // An empty array adds nothing; if an entry fails midway, the names added before it stay on
        // the request.
        for (int i = 0; ; i++) {
            if (i >= userNames.length())
                return;
            request.addNotHiddenByUser(userNames.getString(i));
        }
    }
}
