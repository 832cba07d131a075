/*
 * Builds the JSON body of a login call from a user name and password, adding the fixed
 * ConsumerKey. Either argument being null throws NullPointerException before any field is put.
 */
package com.pridetix.geocaching.account;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginRequestBody extends JSONObject {
	public LoginRequestBody(String username, String password) throws JSONException {
		if (username != null) {
			if (password != null) {
				put("ConsumerKey", "YOUR_CONSUMER_KEY");
				put("Password", password);
				put("UserName", username);
			} else {
				throw new NullPointerException("password is null");
			}
		} else {
			throw new NullPointerException("username is null");
		}
	}
}
