/*
 * Switches SignInActivity to the native sign-in mode for an existing account; setMode decides what
 * the screen then shows.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class NativeExistingAccountClickListener implements View.OnClickListener {

	final SignInActivity activity;

	NativeExistingAccountClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.setMode(SignInMode.NativeSignIn_ExistingAccount);
	}
}
