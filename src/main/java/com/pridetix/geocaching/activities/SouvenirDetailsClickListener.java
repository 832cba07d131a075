/*
 * Opens SouvenirFullScreenActivity on the file path that SouvenirDetailsActivity reports as
 * cached, which is read at click time.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SouvenirDetailsClickListener implements View.OnClickListener {

	final SouvenirDetailsActivity activity;

	SouvenirDetailsClickListener(SouvenirDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		SouvenirFullScreenActivity.start(activity, activity.getCachedFilePath());
	}
}
