/*
 * Turns password and username recovery results into dialogs, inline errors or a returned result on
 * SignInHelpActivity. msg.what names the task and arg1 carries the status; on a successful
 * username recovery, obj holds the finished task, whose username is sent back to the caller. Most
 * failures re-enable the button the click listener disabled, while a successful password request
 * leaves it disabled.
 */
package com.pridetix.geocaching.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.UsernameRecoveryTask;

final class SignInHelpHandler extends Handler {

	final SignInHelpActivity activity;

	SignInHelpHandler(SignInHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Progress is hidden before dispatch, even for what values that this handler passes on.
		ActivityUtils.hideProgress(activity);

		String logMessage = "Handing message (what = " + msg.what + ")";

		Bundle bundle;
		int statusCode;

		switch (msg.what) {

		case R.id.recover_password_task:
			statusCode = msg.arg1;
			switch (statusCode) {

			case 0:
				activity.showDialog(R.string.reset_password_instructions);
				break;

			// 102 gets its own no-account dialog instead of the generic communicating-error one.
			case 102:
				activity.resetPasswordButton.setEnabled(true);
				logMessage = "Recover username failed with error: " + statusCode;
				activity.showDialog(R.string.error_account_does_not_exist_for_username);
				break;

			default:
				activity.resetPasswordButton.setEnabled(true);
				logMessage = "Recover username failed with error: " + statusCode;
				bundle = new Bundle();
				bundle.putString(activity.getString(R.string.error_communicating_message),
						activity.getString(R.string.Global_error_communicating_with_geocaching_dot_com,
								statusCode));
				activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com,
						bundle);
			}
			break;

		case R.id.recover_username_task:
			statusCode = msg.arg1;
			switch (statusCode) {

			case 0: // OK
				UsernameRecoveryTask usernameRecoveryTask = (UsernameRecoveryTask) msg.obj;
				Intent intent = new Intent();
				// The extra's key comes from a string resource, so the caller must read it with
				// the same resource string.
				intent.putExtra(activity.getString(R.string.recovered_username),
						usernameRecoveryTask.getUsername());
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				break;

			// An invalid email shows as an inline error rather than a dialog.
			case 153:
				SignInHelpActivity.showUsernameError(activity, activity.getString(R.string.invalid_email_address));
				break;

			case 102:
				// Email address does not exist
				activity.recoverUsernameButton.setEnabled(true);
				logMessage = "Recover username failed with error: " + statusCode;
				activity.showDialog(R.string.error_account_does_not_exist_for_email);
				break;

			default:
				activity.recoverUsernameButton.setEnabled(true);
				logMessage = "Recover username failed with error: " + statusCode;
				bundle = new Bundle();
				// This branch uses the connecting-error text, while the password branch uses the
				// communicating-error one; both show in the communicating-error dialog.
				bundle.putString(activity.getString(R.string.error_communicating_message),
						activity.getString(R.string.Global_error_connecting_to_geocaching_dot_com,
								statusCode));
				activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com, bundle);
				break;
			}
			break;

		default:
			// Unrecognised what values fall through to Handler's default handling.
			super.handleMessage(msg);
			break;
		}
	}
}
