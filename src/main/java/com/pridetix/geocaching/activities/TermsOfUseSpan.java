/*
 * Makes a span of sign-in text clickable, opening TermsAndPrivacyActivity with the terms-of-use
 * title and the raw resource holding its text, just as PrivacyPolicySpan does for the privacy
 * policy.
 */
package com.pridetix.geocaching.activities;

import android.text.style.ClickableSpan;
import android.view.View;

import com.pridetix.geocaching.R;

final class TermsOfUseSpan extends ClickableSpan {

	final SignInActivity activity;

	TermsOfUseSpan(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		activity.startActivity(TermsAndPrivacyActivity.createIntent(R.string.terms_of_use,
				R.raw.terms_of_use));
	}
}
