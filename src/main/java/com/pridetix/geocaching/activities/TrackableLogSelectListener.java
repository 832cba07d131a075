/*
 * Each click calls CreateTrackableLogActivity.editMessage for its activity, without reading the
 * clicked view.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class TrackableLogSelectListener implements View.OnClickListener {
    
    final CreateTrackableLogActivity activity;
    
    TrackableLogSelectListener(CreateTrackableLogActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	CreateTrackableLogActivity.editMessage(activity);
    }
}
