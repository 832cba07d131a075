/*
 * Dialog button handler for the geocache launch screen; it finishes the activity whichever button
 * was pressed.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class GeocacheLaunchCancelListener implements DialogInterface.OnClickListener {

    final GeocacheLaunchActivity activity;

    GeocacheLaunchCancelListener(GeocacheLaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
