/*
 * Search criterion for caches not found by the given users. buildBody copies the names added with
 * addUserName, in order, into a UserNames array. With none added it sends an empty array, and
 * duplicate names are kept.
 */
package com.pridetix.geocaching.search;

import java.util.ArrayList;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotFoundByUsersCriteria extends ApiEndpoint {
	private ArrayList<String>	userNames;

	public NotFoundByUsersCriteria() {
		userNames = new ArrayList<String>();
	}

	@Override
	public final String getEndpoint() {
		return "NotFoundByUsers";
	}

	public final void addUserName(String userName) {
		userNames.add(userName);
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
