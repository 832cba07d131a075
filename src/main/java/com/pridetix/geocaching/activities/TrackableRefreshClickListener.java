package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Each click opens the log screen for the trackable through the activity's static helper.
 */
final class TrackableRefreshClickListener implements View.OnClickListener {

    final TrackableDetailsActivity activity;

    TrackableRefreshClickListener(TrackableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TrackableDetailsActivity.logTrackable(this.activity);
    }
}
