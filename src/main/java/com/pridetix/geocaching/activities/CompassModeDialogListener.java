/*
 * Applies the choice made in the compass mode dialog by mapping the item index to a compass
 * source, setting it on the activity and dismissing dialog 1.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.settings.CompassSource;

final class CompassModeDialogListener implements DialogInterface.OnClickListener {
    
    final CompassActivity activity;
    
    CompassModeDialogListener(CompassActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	
	// Only index 0 maps to Magnetic; which == 1, or any other value, gives Motion.
	CompassSource source = (which == 0) ? CompassSource.Magnetic
	    : CompassSource.Motion;
	
	activity.setCompassMode(source);
	
	activity.dismissDialog(1);
    }

}
