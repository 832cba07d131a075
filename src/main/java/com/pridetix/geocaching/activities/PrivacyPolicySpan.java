/*
 * Makes a span of sign-in text clickable, opening TermsAndPrivacyActivity with the privacy policy
 * title and the raw resource holding its text.
 */
package com.pridetix.geocaching.activities;

import android.text.style.ClickableSpan;
import android.view.View;

import com.pridetix.geocaching.R;

final class PrivacyPolicySpan extends ClickableSpan {

	final SignInActivity activity;

	PrivacyPolicySpan(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View widget) {
		activity.startActivity(TermsAndPrivacyActivity.createIntent(R.string.privacy_policy,
				R.raw.privacy_policy));
	}
}
