/*
 * Sets the request's point-radius criterion from PointRadius.Point and
 * PointRadius.DistanceInMeters.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.model.GeoCoordinate;

import org.json.JSONException;
import org.json.JSONObject;

final class PointRadiusParser implements SearchCriterionParser {
    @Override
    public final void parse(JSONObject json, SearchForGeocachesRequest request)
            throws JSONException {
        JSONObject pointRadius = json.getJSONObject("PointRadius");
        // The distance is read first, so a missing distance throws before GeoCoordinate.fromJson
        // runs and the criterion is left unset.
        int distance = pointRadius.getInt("DistanceInMeters");
        request.setPointRadius(GeoCoordinate.fromJson(pointRadius.getJSONObject("Point")), distance);
    }
}
