/*
 * Copies Difficulty.MinDifficulty and MaxDifficulty into the request's difficulty range; if any of
 * these is missing, JSONException is thrown before the range is set.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

final class DifficultyParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONObject difficulty = json.getJSONObject("Difficulty");
        request.setDifficultyRange(difficulty.getDouble("MinDifficulty"),
                difficulty.getDouble("MaxDifficulty"));
    }
}
