/*
 * Search criterion matching caches by code. Codes collected with addCacheCode are copied by
 * buildBody, in insertion order, into a CacheCodes array. With no codes added the array is empty,
 * and duplicates are kept as given.
 */
package com.pridetix.geocaching.search;

import java.util.ArrayList;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CacheCodeCriteria extends ApiEndpoint {
	private ArrayList<String>	cacheCodes;

	public CacheCodeCriteria() {
		cacheCodes = new ArrayList<String>();
	}

	@Override
	public final String getEndpoint() {
		return "CacheCode";
	}

	public final void addCacheCode(String code) {
		cacheCodes.add(code);
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		JSONArray codes = new JSONArray();
		for (String code : cacheCodes) {
			codes.put(code);
		}
		try {
			body.put("CacheCodes", codes);
		} catch (JSONException e) {}
		return body;
	}
}
