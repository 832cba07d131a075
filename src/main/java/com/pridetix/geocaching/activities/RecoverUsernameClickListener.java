/*
 * Starts username recovery by email from SignInHelpActivity when the network is up, showing
 * progress and disabling the button while the task runs.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.UsernameRecoveryTask;
import com.pridetix.geocaching.util.NetUtils;

final class RecoverUsernameClickListener implements View.OnClickListener {

	final SignInHelpActivity activity;

	RecoverUsernameClickListener(SignInHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetUtils.isNetworkAvailable()) {
			activity.showDialog(R.string.Global_error_no_network);
		}
		else {
			// The email is only trimmed here; status 153 comes back to SignInHelpHandler, which
			// shows it as an invalid-email error.
			String email = activity.emailField.getText().toString().trim();
			ActivityUtils.showProgress(activity);
			activity.recoverUsernameButton.setEnabled(false);
			UsernameRecoveryTask usernameRecoveryTask = new UsernameRecoveryTask(email);
			activity.accountTaskHolder.addListener(usernameRecoveryTask);
			usernameRecoveryTask.execute();
		}
	}
}
