/*
 * Maps the optional Archived, Premium and Available flags under GeocacheExclusions onto the
 * request's exclusion criterion.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

final class ExclusionsParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONObject exclusions = json.getJSONObject("GeocacheExclusions");
        // Each flag is set only when its key is present, so {"Archived":true} sets archived and
        // leaves the other two exclusions as they were.
        if (exclusions.has("Archived"))
            request.setArchived(Boolean.valueOf(exclusions.getBoolean("Archived")));
        if (exclusions.has("Premium"))
            request.setPremium(Boolean.valueOf(exclusions.getBoolean("Premium")));
        if (exclusions.has("Available"))
            request.setAvailable(Boolean.valueOf(exclusions.getBoolean("Available")));
    }
}
