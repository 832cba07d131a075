/*
 * Turns the results of the account tasks into changes on SignInActivity. Each message's what is a
 * task resource id and arg1 its status code, with 0 meaning OK; for the username check and the
 * social login, obj is the task itself, read for its result. Most successes finish the activity
 * and open the dashboard, but a login that needs linking chains into LinkAccountsTask with the
 * saved Facebook token. Failures re-enable the relevant button and show either an inline field
 * error or a dialog whose Bundle carries a formatted message.
 */
package com.pridetix.geocaching.activities;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.LinkAccountsTask;
import com.pridetix.geocaching.task.SocialMediaLoginTask;
import com.pridetix.geocaching.task.UsernameCheckTask;

final class SignInHandler extends Handler {

	final SignInActivity activity;

	SignInHandler(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Progress is hidden for every message before the switch, so no case has to hide it.
		ActivityUtils.hideProgress(activity);

		switch (msg.what) {

		case R.id.is_username_valid_available_task:
			SignInActivity.showUsernameProgress(activity, false);
			int statusCode1 = msg.arg1;
			UsernameCheckTask usernameCheckTask = (UsernameCheckTask) msg.obj;
			// A non-zero status from the availability check shows nothing beyond stopping the
			// username spinner.
			if (statusCode1 == 0) {
				if (!usernameCheckTask.isAvailable()) {
					SignInActivity.displayUsernameError(activity, R.string.username_in_use);
				}
				else {
					SignInActivity.showUsernameSuccess(activity, true);
				}
			}
			break;

		case R.id.login_task:
		case R.id.login_then_link_task:
			int statusCode2 = msg.arg1;
			((Button) activity.signInButton).setEnabled(true);
			switch (statusCode2) {

			case 0: // OK
				if (msg.what == R.id.login_task) {
					// if we don't need to link then we're done
					activity.finish();
					SignInActivity.openDashboard(activity);
				}
				else {
					// linking needs to happen
					LinkAccountsTask linkAccountsTask = new LinkAccountsTask(activity.facebookAccessToken);
					activity.accountTaskHolder.addListener(linkAccountsTask);
					linkAccountsTask.execute();
				}
				break;

			// These three statuses all map to the same incorrect-login dialog, and any other
			// non-zero status falls to the generic dialog.
			case 100: // Incorrect login
			case 102:
			case 121:
				activity.showDialog(R.string.incorrect_username_or_password);
				break;

			default:
				Bundle bundle = new Bundle();
				// The message is put under a key read from a string resource and formatted with
				// the status code as its argument; for example, status 500 is passed into the
				// communicating-error text.
				bundle.putString(activity.getString(R.string.error_communicating_message), activity.getString(R.string.Global_error_communicating_with_geocaching_dot_com, statusCode2));
				activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com, bundle);
				break;
			}
			break;

		case R.id.link_accounts_task:
			int statusCode3 = msg.arg1;
			((Button) activity.signInButton).setEnabled(true);
			if (statusCode3 == 0) {
				activity.finish();
				SignInActivity.openDashboard(activity);
			}
			else {
				Bundle bundle = new Bundle();
				bundle.putString(activity.getString(R.string.error_communicating_message), activity.getString(R.string.error_linking_with_facebook, statusCode3));
				activity.showDialog(R.string.error_linking_with_facebook, bundle);
			}
			break;

		case R.id.social_media_login_task:
			int statusCode4 = msg.arg1;
			SocialMediaLoginTask socialMediaLoginTask = (SocialMediaLoginTask) msg.obj;
			switch (statusCode4) {
			case 0: // OK
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				SignInActivity.openDashboard(activity);
				break;

			case 150: // Account already exists for FB user
				activity.setMode(SignInMode.FacebookSignIn_ExistingAccount);
				((EditText) activity.signInUsername).setText(socialMediaLoginTask.getAccount().getUserName());
				break;

			case 151: // FB user does not have account
				activity.setMode(SignInMode.FacebookSignIn_NewAccount);
				((EditText) activity.createUsername).setText(socialMediaLoginTask.getAccount().getUserName());
				((EditText) activity.createEmail).setText(socialMediaLoginTask.getAccount().getEmail());
				break;

			default:
				((Button) activity.signInButton).setEnabled(true);
				Bundle bundle = new Bundle();
				bundle.putString(activity.getString(R.string.error_communicating_message), activity.getString(R.string.Global_error_communicating_with_geocaching_dot_com, statusCode4));
				activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com, bundle);
				break;
			}
			break;

		case R.id.create_for_social_media_task:
			int statusCode5 = msg.arg1;
			((Button) activity.signInButton).setEnabled(true);
			switch (statusCode5) {
			case 0: // OK
				activity.finish();
				SignInActivity.openDashboard(activity);
				break;

			case 114:  // Username already exists
				SignInActivity.displayUsernameError(activity, R.string.username_in_use);
				break;

			default:
				Bundle bundle = new Bundle();
				bundle.putString(activity.getString(R.string.error_communicating_message), activity.getString(R.string.Global_error_communicating_with_geocaching_dot_com, statusCode5));
				activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com, bundle);
				break;
			}
			break;

		case R.id.create_standard_account_task:
			int statusCode6 = msg.arg1;
			((Button) activity.createAccountButton).setEnabled(true);
			switch (statusCode6) {

			case 0: // success
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				SignInActivity.openDashboard(activity);
				break;

			case 114: // Username already exists
				SignInActivity.displayUsernameError(activity, R.string.username_in_use);
				break;

			// 153 and 133 both go to the email field, while 114 goes to the username field, so
			// each error shows next to the field the user must change.
			case 153: // Invalid email address
				SignInActivity.displayEmailError(activity, R.string.invalid_email_address);
				break;

			case 133: // Email address already exists
				SignInActivity.displayEmailError(activity, R.string.email_already_exists);
				break;

			default:
				Bundle bundle = new Bundle();
				bundle.putString(activity.getString(R.string.error_communicating_message), activity.getString(R.string.Global_error_communicating_with_geocaching_dot_com, statusCode6));
				activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com, bundle);
				break;
			}
			break;
		}
	}
}
