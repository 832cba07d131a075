/*
 * Search criterion bounding terrain. buildBody writes MaxTerrain and then MinTerrain from the
 * setters, and an unset bound is sent as 0.0. A NaN or infinite value is rejected by org.json, and
 * the swallowed exception leaves that key out.
 */
package com.pridetix.geocaching.search;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class TerrainCriteria extends ApiEndpoint {
	private double	maxTerrain;
	private double	minTerrain;

	@Override
	public final String getEndpoint() {
		return "Terrain";
	}

	public final void setMaxTerrain(double value) {
		maxTerrain = value;
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("MaxTerrain", maxTerrain);
			body.put("MinTerrain", minTerrain);
		} catch (JSONException e) {}
		return body;
	}

	public final void setMinTerrain(double value) {
		minTerrain = value;
	}
}
