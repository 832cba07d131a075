package com.pridetix.geocaching.boot;

import android.content.Intent;

import com.pridetix.geocaching.activities.DashboardActivity;
import com.pridetix.geocaching.activities.SignInActivity;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

/**
 * Listener for CacheCleanupTask. Called when the task completes and leaves
 * the bootstrap screen.
 */
final class BootstrapCompletionListener implements TaskListener {
	
	final Bootstrap bootstrap;

	BootstrapCompletionListener(Bootstrap bootstrap) {
		this.bootstrap = bootstrap;
	}
	
	/**
	 * if the user is a guest, redirect to the sign in activity; otherwise redirect to the
	 * dashboard activity. The bootstrap activity finishes in either case.
	 */
	@Override
	public void onTaskComplete(DialogTask task, int errorCode) {
		
		// errorCode is ignored, so the app moves on whether or not cleanup succeeded.
		if(CurrentUser.isGuestUser()){
			SignInActivity.launch(bootstrap);
		} else {
			Intent intent = DashboardActivity.createIntent(false);
			bootstrap.startActivity(intent);
		}
		// Finish in both branches so that Back does not return to this start screen.
		bootstrap.finish();
	}
}
