package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

/**
 * Simple {@link View.OnClickListener} implementation for the compass activity
 * that shows the gps dialog.
 */
final class CompassGpsDialogListener implements View.OnClickListener {
    
    final CompassActivity activity;
    
    CompassGpsDialogListener(CompassActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	// The string resource id serves as the dialog id, so the activity must create a dialog for it.
	activity.showDialog(R.string.CompassActivity_gps_dialog);
    }

}
