/*
 * Starts password recovery from SignInHelpActivity once the network is up and a username has been
 * typed. SignInHelpHandler re-enables the button on failure statuses.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.PasswordRecoveryTask;
import com.pridetix.geocaching.util.NetUtils;

final class RecoverPasswordClickListener implements View.OnClickListener {

	final SignInHelpActivity activity;

	RecoverPasswordClickListener(SignInHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetUtils.isNetworkAvailable()) {
			activity.showDialog(R.string.Global_error_no_network);
		}
		else {
			// The value is trimmed, so a username made only of spaces counts as empty and gets the
			// required error without any request.
			String username = activity.usernameField.getText().toString().trim();
			// Check required fields
			if (username.trim().equals("")) {
				SignInHelpActivity.showPasswordError(activity, activity.getString(R.string.username_required));
			}
			else {
				ActivityUtils.showProgress(activity);
				// Disabling the button blocks a second request while this one runs;
				// SignInHelpHandler re-enables it on failure, but not after success.
				activity.resetPasswordButton.setEnabled(false);
				PasswordRecoveryTask passwordRecoveryTask = new PasswordRecoveryTask(username);
				activity.accountTaskHolder.addListener(passwordRecoveryTask);
				passwordRecoveryTask.execute();
			}
		}
	}
}
