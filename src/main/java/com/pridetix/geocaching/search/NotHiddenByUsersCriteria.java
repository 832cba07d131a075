/*
 * Search criterion for caches not hidden by the given users. buildBody copies the names added with
 * addUserName, in order, into a UserNames array. With none added it sends an empty array, and
 * duplicate names are kept.
 */
package com.pridetix.geocaching.search;

import java.util.ArrayList;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotHiddenByUsersCriteria extends ApiEndpoint {
	private ArrayList<String>	userNames;

	public NotHiddenByUsersCriteria() {
		userNames = new ArrayList<String>();
	}

	@Override
	public final String getEndpoint() {
		return "NotHiddenByUsers";
	}

	public final void addUserName(String value) {
		userNames.add(value);
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		JSONArray users = new JSONArray();
		for (String name : userNames) {
			users.put(name);
		}
		try {
			body.put("UserNames", users);
		} catch (JSONException e) {}
		return body;
	}
}
