/*
 * Requests the next batch of logs, passing the count already loaded as the skip value.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class TrackableLogListMoreClickListener implements View.OnClickListener {

    final TrackableLogListActivity activity;

    TrackableLogListMoreClickListener(TrackableLogListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // The enabled check stops overlapping fetches, because the load task disables the button
        // until it finishes.
        if(view.isEnabled()) {
            new TrackableLogListLoadTask(this.activity, this.activity.logs.size()).execute(new Void[0]);
        }
    }
}
