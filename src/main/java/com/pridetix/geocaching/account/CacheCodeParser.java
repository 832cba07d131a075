/*
 * Adds every code in CacheCode.CacheCodes to the request's cache-code criterion.
 */
package com.pridetix.geocaching.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CacheCodeParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONArray cacheCodes = json.getJSONObject("CacheCode").getJSONArray("CacheCodes");
        // The loop ends when the index reaches the length, so an empty array adds nothing; a
        // missing object or array throws JSONException.
        for (int i = 0; ; i++) {
            if (i >= cacheCodes.length())
                return;
            request.addCacheCode(cacheCodes.getString(i));
        }
    }
}
