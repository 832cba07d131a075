/*
 * Search criterion bounding difficulty. buildBody writes MaxDifficulty and then MinDifficulty from
 * the setters, and a bound that was never set is sent as 0.0. A NaN or infinite value makes
 * org.json throw, which is swallowed, so the body then lacks that key and any later one.
 */
package com.pridetix.geocaching.search;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class DifficultyCriteria extends ApiEndpoint {
	private double	maxDifficulty;
	private double	minDifficulty;

	@Override
	public final String getEndpoint() {
		return "Difficulty";
	}

	public final void setMaxDifficulty(double maxDifficulty) {
		this.maxDifficulty = maxDifficulty;
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("MaxDifficulty", maxDifficulty);
			body.put("MinDifficulty", minDifficulty);
		} catch (JSONException e) {}
		return body;
	}

	public final void setMinDifficulty(double minDifficulty) {
		this.minDifficulty = minDifficulty;
	}
}
