/*
 * Each click shows the trackable log screen's dialog 1; TrackableLogTypeSelectListener dismisses
 * that same id.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class TrackableLogDialogListener implements View.OnClickListener {
    
    final CreateTrackableLogActivity activity;
    
    TrackableLogDialogListener(CreateTrackableLogActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	activity.showDialog(1);
    }
}
