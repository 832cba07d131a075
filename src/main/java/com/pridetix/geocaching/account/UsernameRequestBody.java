/*
 * Builds a body holding the fixed ConsumerKey and a user name, as taken by
 * UsernameValidityRequest. A null name throws NullPointerException.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

public final class UsernameRequestBody extends JSONObject {
	public UsernameRequestBody(String username) throws JSONException {
		if (username != null) {
			put("ConsumerKey", "YOUR_CONSUMER_KEY");
			put("UserName", username);
		} else {
			throw new NullPointerException("username is null");
		}
	}
}
