/*
 * Adds every id in GeocacheType.GeocacheTypeIds, read as a long, to the request's type criterion.
 */
package com.pridetix.geocaching.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GeocacheTypeParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONArray typeIds = json.getJSONObject("GeocacheType").getJSONArray("GeocacheTypeIds");
        // An empty array adds nothing; a missing object, or an entry that can't be read as a long,
        // throws JSONException.
        for (int i = 0; ; i++) {
            if (i >= typeIds.length())
                return;
            request.addCacheTypeId(typeIds.getLong(i));
        }
    }
}
