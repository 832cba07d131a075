// Stand-in for com.a.b.b, the session class of an obfuscated social sign-in library that no
// registry here serves. Written from the app's callers only; the names are kept as the app uses
// them. It talks to no sign-in service: its login call completes at once with a token made from
// the request (the same for every login of the app on the device).
package com.a.b;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class b {

	private final String appId;
	private String token;

	public b(String appId) {
		this.appId = appId;
	}

	/**
	 * Logs in for the given permissions and answers the listener as a completed login. The token
	 * is built from the app id and the permissions asked for, so every login of the app on this
	 * device is the same social user.
	 */
	public void a(Activity activity, String[] permissions, e listener) {
		token = appId + ":" + TextUtils.join(",", permissions);
		Bundle values = new Bundle();
		values.putString("access_token", token);
		listener.a(values);
	}

	/**
	 * Takes the result of a login activity. The stand-in's login starts no activity, so there is
	 * nothing to finish here.
	 */
	public void a(int requestCode, int resultCode, Intent data) {
	}

	/** The token of the last completed login, or null before one. */
	public String b() {
		return token;
	}
}
