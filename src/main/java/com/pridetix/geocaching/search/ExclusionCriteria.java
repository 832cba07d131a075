/*
 * Search criterion excluding caches by archived, available and premium state. Each flag is a
 * Boolean that stays null until set. Because buildBody uses putOpt, an unset flag is left out of
 * the body rather than sent as false. With nothing set, the body is an empty object.
 */
package com.pridetix.geocaching.search;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class ExclusionCriteria extends ApiEndpoint {
	private Boolean	archived;
	private Boolean	available;
	private Boolean	premium;

	@Override
	public final String getEndpoint() {
		return "GeocacheExclusions";
	}

	public final void setArchived(Boolean value) {
		archived = value;
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		try {
			body.putOpt("Archived", archived);
			body.putOpt("Premium", premium);
			body.putOpt("Available", available);
		} catch (JSONException e) {}
		return body;
	}

	public final void setAvailable(Boolean value) {
		available = value;
	}

	public final void setPremium(Boolean value) {
		premium = value;
	}
}
