/*
 * Switches SignInActivity to the native new-account mode; what changes on screen is decided by
 * setMode.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class NativeNewAccountClickListener implements View.OnClickListener {

	final SignInActivity activity;

	NativeNewAccountClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setMode(SignInMode.NativeSignIn_NewAccount);
	}
}
