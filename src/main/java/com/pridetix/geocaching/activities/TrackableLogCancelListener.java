/*
 * Dialog button listener that closes the trackable log screen by calling finish, whatever button
 * index arrives.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class TrackableLogCancelListener implements DialogInterface.OnClickListener {
    
    final CreateTrackableLogActivity activity;
    
    TrackableLogCancelListener(CreateTrackableLogActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	activity.finish();
    }
}
