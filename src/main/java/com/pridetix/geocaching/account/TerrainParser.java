/*
 * Copies Terrain.MinTerrain and MaxTerrain into the request's terrain range; if any is missing,
 * JSONException is thrown before the range is set.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

final class TerrainParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONObject terrain = json.getJSONObject("Terrain");
        request.setTerrainRange(terrain.getDouble("MinTerrain"),
                terrain.getDouble("MaxTerrain"));
    }
}
