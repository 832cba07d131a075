/*
 * Asks the service in the background to recover the username for an email address, keeping the
 * username from the response for getUsername. The result is -3 without a network, the request's
 * status code on success or failure, -6 when com.google.a.a.e is caught and -7 on an IOException.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.RecoverUsernameRequest;
import com.pridetix.geocaching.account.RecoverUsernameRequestBody;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;

import org.json.JSONException;

public final class UsernameRecoveryTask extends HandlerTask {

	private RecoverUsernameRequestBody request;
	private String username;

	public UsernameRecoveryTask(String email) {
		try {
			request = new RecoverUsernameRequestBody(email);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setWhat(R.id.recover_username_task);
	}

	@Override
	protected final Integer doInBackground(final Object... params) {
		return recoverUsername();
	}

	private Integer recoverUsername() {
		if (!NetUtils.isNetworkAvailable()) {
			return -3;
		}

		int result = -1;

		try {
			final RecoverUsernameRequest recoverRequest = new RecoverUsernameRequest(request);

			if (recoverRequest.buildUrl()) {
			} else {
				Log.e(getClass().getName(), "Failed with error code: " + recoverRequest.getStatusCode());
			}

			result = recoverRequest.getStatusCode();
			// Read even when buildUrl failed; username stays null if an exception is thrown first
			// or the task has not run.
			username = recoverRequest.getUsername();
		} catch (com.google.a.a.e e) {
			Log.e(getClass().getName(), "Request came back as non-json!");
			result = -6;
		} catch (IOException e1) {
			Log.e(getClass().getName(), String.valueOf(e1.getMessage()));
			result = -7;
		}

		return result;
	}

	public final String getUsername() {
		return username;
	}
}
