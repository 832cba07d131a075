/*
 * Takes the outcome of the request made by FacebookLoginClickListener and reaches SignInActivity
 * through that listener's activity field. The Bundle overload starts the social login task, the
 * no-argument overload only logs, and the two typed-error overloads show the same
 * could-not-connect dialog.
 */
package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.widget.Button;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.SocialMediaLoginTask;

import roboguice.util.Ln;

final class FacebookLoginCallback implements com.a.b.e {
	final FacebookLoginClickListener outer;

	FacebookLoginCallback(FacebookLoginClickListener facebookLoginClickListener) {
		this.outer = facebookLoginClickListener;
	}

	@Override
	public final void a() {
		Ln.i("Cancel");
	}

	@Override
	public final void a(Bundle state) {
		// The token is stored on the activity before the task starts, because SignInHandler later
		// passes that same field to LinkAccountsTask.
		outer.activity.facebookAccessToken = outer.activity.facebookSession.b();
		ActivityUtils.showProgress(outer.activity);
		((Button) outer.activity.signInButton).setEnabled(false);
		SocialMediaLoginTask socialMediaLoginTask = new SocialMediaLoginTask(
				outer.activity.facebookAccessToken);
		// The task is registered with accountTaskHolder before execute is called.
		outer.activity.accountTaskHolder.addListener(socialMediaLoginTask);
		socialMediaLoginTask.execute();
	}

	@Override
	public final void a(com.a.b.a error) {
		outer.activity.showDialog(R.string.could_not_connect_to_facebook);
		Ln.i(error, "Error", new Object[0]);
	}

	@Override
	public final void a(com.a.b.f error) {
		outer.activity.showDialog(R.string.could_not_connect_to_facebook);
		Ln.i(error, "Facebook error", new Object[0]);
	}

}
