/*
 * Shows the trackable's description in HtmlViewActivity under the About title; activity.trackable
 * is read at click time, so it must be set before the click.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class TrackableAboutClickListener implements View.OnClickListener {

	final TrackableDetailsActivity activity;

	TrackableAboutClickListener(TrackableDetailsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		HtmlViewActivity.start(activity, activity.getString(R.string.TrackableDetailsActivity_about), activity.trackable.getDescription());
	}
}
