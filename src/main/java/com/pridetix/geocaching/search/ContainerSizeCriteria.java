/*
 * Search criterion restricting container sizes. buildBody writes the ids added with addSizeId, in
 * order, as a GeocacheContainerSizeIds array of longs. An empty list gives an empty array, and a
 * null id throws NullPointerException when buildBody unboxes it.
 */
package com.pridetix.geocaching.search;

import java.util.ArrayList;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContainerSizeCriteria extends ApiEndpoint {
	private ArrayList<Long>	sizeIds;

	public ContainerSizeCriteria() {
		sizeIds = new ArrayList<Long>();
	}

	@Override
	public final String getEndpoint() {
		return "GeocacheContainerSize";
	}

	public final void addSizeId(Long value) {
		sizeIds.add(value);
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		JSONArray sizes = new JSONArray();
		for (Long size : sizeIds) {
			sizes.put(size.longValue());
		}
		try {
			body.put("GeocacheContainerSizeIds", sizes);
		} catch (JSONException e) {}
		return body;
	}
}
