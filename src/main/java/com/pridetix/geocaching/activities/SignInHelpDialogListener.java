/*
 * Closes SignInHelpActivity with RESULT_OK when any dialog button is pressed, since which is
 * ignored.
 */
package com.pridetix.geocaching.activities;

import android.app.Activity;
import android.content.DialogInterface;

final class SignInHelpDialogListener implements DialogInterface.OnClickListener {
	final SignInHelpActivity activity;

	SignInHelpDialogListener(SignInHelpActivity signInHelpActivity) {
		this.activity = signInHelpActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The result is set before finish so the caller receives it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
