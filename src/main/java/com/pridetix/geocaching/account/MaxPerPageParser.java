package com.pridetix.geocaching.account;

import org.json.JSONObject;

final class MaxPerPageParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request) {
        // optInt gives 0 for a value that can't be read as an int, which replaces the default of
        // 30.
        request.setMaxPerPage(json.optInt("MaxPerPage"));
    }
}
