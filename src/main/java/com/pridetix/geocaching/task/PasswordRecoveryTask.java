/*
 * Asks the service in the background to start password recovery for a username, passing
 * R.id.recover_password_task to setWhat. The result is -3 without a network, the request's status
 * code whether it succeeded or failed, -6 when com.google.a.a.e is caught and -7 on an
 * IOException.
 */
package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.RecoverPasswordRequest;
import com.pridetix.geocaching.account.RecoverPasswordRequestBody;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;

import org.json.JSONException;

public final class PasswordRecoveryTask extends HandlerTask {

	private RecoverPasswordRequestBody request;

	/**
	 * A JSONException while building the body is only printed, leaving request null.
	 */
	public PasswordRecoveryTask(String username) {
		try {
			request = new RecoverPasswordRequestBody(username);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		setWhat(R.id.recover_password_task);
	}

	@Override
	protected final Integer doInBackground(final Object... params) {
		return recoverPassword();
	}

	private Integer recoverPassword() {
		if (!NetUtils.isNetworkAvailable()) {
			return -3;
		}

		int result = -1;

		try {
			final RecoverPasswordRequest recoverRequest = new RecoverPasswordRequest(request);

			if (recoverRequest.buildUrl()) {
			} else {
				Log.e(getClass().getName(), "Failed with error code: " + recoverRequest.getStatusCode());
			}

			result = recoverRequest.getStatusCode();
		} catch (com.google.a.a.e e) {
			Log.e(getClass().getName(), "Request came back as non-json!");
			result = -6;
		} catch (IOException e1) {
			Log.e(getClass().getName(), String.valueOf(e1.getMessage()));
			result = -7;
		}

		return result;
	}
}
