/*
 * Search criterion for caches within a distance of a point. buildBody writes DistanceInMeters and
 * the point's JSON under Point. The distance is 16000 metres until setDistanceInMeters changes it.
 * setPoint must be called before buildBody, since a null point throws NullPointerException, which
 * is not caught there.
 */
package com.pridetix.geocaching.search;

import com.pridetix.geocaching.api.ApiEndpoint;
import com.pridetix.geocaching.model.GeoCoordinate;

import org.json.JSONException;
import org.json.JSONObject;

public class PointRadiusCriteria extends ApiEndpoint {
	private long			distanceInMeters;
	private final int			defaultRadius	= 16000;
	private GeoCoordinate	point;

	public PointRadiusCriteria() {
		distanceInMeters = defaultRadius;
	}

	@Override
	public final String getEndpoint() {
		return "PointRadius";
	}

	public final void setDistanceInMeters(long distance) {
		distanceInMeters = distance;
	}

	public final void setPoint(GeoCoordinate value) {
		point = value;
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("DistanceInMeters", distanceInMeters);
			body.put("Point", point.toJson());
		} catch (JSONException e) {}
		return body;
	}
}
