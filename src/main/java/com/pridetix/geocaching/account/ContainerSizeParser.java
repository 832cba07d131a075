package com.pridetix.geocaching.account;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ContainerSizeParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        // Expects GeocacheContainerSize.GeocacheContainerSizeIds, as toJson writes it. If it is
        // missing this throws, and an empty array adds nothing.
        JSONArray sizeIds = json.getJSONObject("GeocacheContainerSize").getJSONArray("GeocacheContainerSizeIds");
        for (int i = 0; ; i++) {
            if (i >= sizeIds.length())
                return;
            request.addContainerSizeId(sizeIds.getLong(i));
        }
    }
}
