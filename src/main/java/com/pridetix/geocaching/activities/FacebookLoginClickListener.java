/*
 * Starts the Facebook request from the sign-in screen with the email and publish_actions
 * permissions, or shows the no-network dialog when there is no connection.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.util.NetUtils;

final class FacebookLoginClickListener implements View.OnClickListener {
	final SignInActivity activity;

	FacebookLoginClickListener(SignInActivity signInActivity) {
		this.activity = signInActivity;
	}

	@Override
	public final void onClick(View v) {
		if (!NetUtils.isNetworkAvailable()) {
			activity.showDialog(R.string.Global_error_no_network);
		}
		else {
			// The callback is given this listener so it can reach the same SignInActivity.
			activity.facebookSession.a(activity, new String[] {
					'e' + "mail", "publish" + '_' + "actions"
			}, new FacebookLoginCallback(this
					));
		}
	}
}
