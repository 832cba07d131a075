/*
 * Hides the email error on SignInActivity whenever the watched field changes, clearing errors such
 * as statuses 153 and 133 from account creation once the user edits.
 */
package com.pridetix.geocaching.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class SignInSecondTextWatcher implements TextWatcher {

	final SignInActivity activity;

	SignInSecondTextWatcher(SignInActivity activity) {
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
		activity.hideEmailError();
	}
}
