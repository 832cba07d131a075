/*
 * Turns one keyed entry of search JSON into setter calls on a request.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

interface SearchCriterionParser {
    void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException;
}
