package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Each click reloads the trackable through the activity's static refresh helper.
 */
final class TrackableRefreshClickListener implements View.OnClickListener {

    final TrackableDetailsActivity activity;

    TrackableRefreshClickListener(TrackableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TrackableDetailsActivity.refreshTrackable(this.activity);
    }
}
