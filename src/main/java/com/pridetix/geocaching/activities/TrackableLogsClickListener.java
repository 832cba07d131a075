/*
 * Opens the log list for the trackable, passing the code read from the activity's trackable at
 * click time.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class TrackableLogsClickListener implements View.OnClickListener {

    final TrackableDetailsActivity activity;

    TrackableLogsClickListener(TrackableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        TrackableLogListActivity.start(activity, activity.trackable.getCode());
    }
}
