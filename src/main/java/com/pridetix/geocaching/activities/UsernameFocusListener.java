/*
 * Starts an availability check for the new-account username when its field loses focus, using
 * UsernameCheckTask; SignInHandler stops the spinner and shows the in-use error or the success
 * mark.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.EditText;

import com.pridetix.geocaching.task.UsernameCheckTask;

final class UsernameFocusListener implements View.OnFocusChangeListener {

	final SignInActivity activity;

	UsernameFocusListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		// Gaining focus does nothing; the check runs only when focus leaves the field.
		if (!hasFocus) {
			SignInActivity.showUsernameProgress(activity, true);
			
			// Make sure the username is valid
			String username = ((EditText) activity.createUsername).getText().toString().trim();
			// After trimming, a blank or whitespace-only username starts no task.
			if (username.length() > 0) {
				// Check availability
				UsernameCheckTask usernameCheckTask = new UsernameCheckTask(username);
				activity.accountTaskHolder.addListener(usernameCheckTask);
				usernameCheckTask.execute();
			}
		}
	}
}
