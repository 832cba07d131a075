/*
 * Search criterion restricting cache types. buildBody writes the ids added with addTypeId, in
 * order, as a GeocacheTypeIds array of longs. An empty list gives an empty array, and a null id
 * throws NullPointerException on unboxing.
 */
package com.pridetix.geocaching.search;

import java.util.ArrayList;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TypeCriteria extends ApiEndpoint {
	private ArrayList<Long>	typeIds;

	public TypeCriteria() {
		typeIds = new ArrayList<Long>();
	}

	@Override
	public final String getEndpoint() {
		return "GeocacheType";
	}

	public final void addTypeId(Long value) {
		typeIds.add(value);
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		JSONArray types = new JSONArray();
		for (Long type : typeIds) {
			types.put(type.longValue());
		}
		try {
			body.put("GeocacheTypeIds", types);
		} catch (JSONException e) {}
		return body;
	}
}
