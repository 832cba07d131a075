/*
 * Builds the user name recovery body from an email plus the fixed ConsumerKey. A null email throws
 * NullPointerException.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecoverUsernameRequestBody extends JSONObject {
	public RecoverUsernameRequestBody(String email) throws JSONException {
		if (email != null) {
			put("ConsumerKey", "YOUR_CONSUMER_KEY");
			put("Email", email);
		} else {
			throw new NullPointerException("email is null");
		}
	}
}
