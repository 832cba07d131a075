package com.pridetix.geocaching.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds each name in NotFoundByUsers.UserNames to the request's not-found-by criterion.
 */
final class NotFoundByUsersParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONArray userNames = json.getJSONObject("NotFoundByUsers").getJSONArray("UserNames");
        // An empty array adds nothing; if an entry fails midway, the names added before it stay on
        // the request.
        for (int i = 0; ; i++) {
            if (i >= userNames.length())
                return;
            request.addNotFoundByUser(userNames.getString(i));
        }
    }
}
