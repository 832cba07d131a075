/*
 * Each click calls CreateTrackableLogActivity.submitLog for its activity; the clicked view is
 * ignored.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class TrackableLogResetListener implements View.OnClickListener {
    
    final CreateTrackableLogActivity activity;
    
    TrackableLogResetListener(CreateTrackableLogActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	CreateTrackableLogActivity.submitLog(activity);
    }
}
