/*
 * Clears the username feedback on SignInActivity while the user types, hiding both the error and
 * the success mark so neither stays shown for edited text.
 */
package com.pridetix.geocaching.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class ClearStatusTextWatcher implements TextWatcher {

	final SignInActivity activity;

	ClearStatusTextWatcher(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// This runs on every text change; the other two callbacks are left empty.
		activity.hideUsernameError();
		SignInActivity.showUsernameSuccess(activity, false);
	}
}
