/*
 * Search criterion matching a cache name under GeocacheName. If setName was never called,
 * org.json's put with a null value drops the key, leaving the body empty.
 */
package com.pridetix.geocaching.search;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class NameCriteria extends ApiEndpoint {
	private String	name;

	@Override
	public final String getEndpoint() {
		return "GeocacheName";
	}

	public final void setName(String value) {
		name = value;
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		try {
			body.put("GeocacheName", name);
		} catch (JSONException e) {}
		return body;
	}
}
