package com.pridetix.geocaching.account;

import org.json.JSONObject;

final class IsLiteParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request) {
        // optBoolean gives false when the value can't be read as a boolean.
        request.setLite(json.optBoolean("IsLite"));
    }
}
