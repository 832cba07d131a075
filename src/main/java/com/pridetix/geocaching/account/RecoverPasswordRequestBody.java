/*
 * Builds the password recovery body from the fixed ConsumerKey, the address from
 * ApiUtil.getLocalIpAddress, and the given email sent under UserName. A null email throws before
 * anything is put.
 */
package com.pridetix.geocaching.account;

import com.pridetix.geocaching.api.ApiUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecoverPasswordRequestBody extends JSONObject {
	public RecoverPasswordRequestBody(String email) throws JSONException {
		if (email != null) {
			put("ConsumerKey", "YOUR_CONSUMER_KEY");
			put("IPAddress", ApiUtil.getLocalIpAddress());
			put("UserName", email);
		} else {
			throw new NullPointerException("username is null");
		}
	}
}
