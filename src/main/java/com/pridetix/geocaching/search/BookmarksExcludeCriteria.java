/*
 * Search criterion asking for caches on the ignore list to be left out. buildBody always yields an
 * object with ExcludeIgnoreList set to true, and it returns the body even if a JSONException is
 * caught.
 */
package com.pridetix.geocaching.search;

import java.util.ArrayList;

import com.pridetix.geocaching.api.ApiEndpoint;

import org.json.JSONException;
import org.json.JSONObject;

public class BookmarksExcludeCriteria extends ApiEndpoint {
	private ArrayList<Integer>	ignoreListIds;

	public BookmarksExcludeCriteria() {
		ignoreListIds = new ArrayList<Integer>();
	}

	@Override
	public final String getEndpoint() {
		return "BookmarksExclude";
	}

	@Override
	public final JSONObject buildBody() {
		JSONObject body = new JSONObject();
		try {
			body.putOpt("ExcludeIgnoreList", true);
		} catch (JSONException e) {}
		return body;
	}
}
