/*
 * Hides the username error row and its icon on SignInHelpActivity whenever the watched field's
 * text changes, so an error from a failed attempt goes away as the user corrects it.
 */
package com.pridetix.geocaching.activities;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SignInHelpSecondTextWatcher implements TextWatcher {

	final SignInHelpActivity activity;

	SignInHelpSecondTextWatcher(SignInHelpActivity signInHelpActivity) {
		this.activity = signInHelpActivity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// Row and icon are hidden together so neither is left showing alone.
		activity.usernameErrorRow.setVisibility(View.GONE);
		activity.usernameErrorIcon.setVisibility(View.GONE);
	}
}
