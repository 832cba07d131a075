/*
 * Asks SignInActivity to show its new-account form when clicked; all other behaviour belongs to
 * showNewAccountForm.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SignInButtonClickListener implements View.OnClickListener {

	final SignInActivity activity;

	SignInButtonClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.showNewAccountForm();
	}
}
