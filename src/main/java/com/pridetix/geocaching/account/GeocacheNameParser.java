/*
 * Stores the string at GeocacheName.GeocacheName as the request's name criterion; a missing object
 * or string throws JSONException.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

final class GeocacheNameParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        request
                .setGeocacheName(json.getJSONObject("GeocacheName").getString("GeocacheName"));
    }
}
