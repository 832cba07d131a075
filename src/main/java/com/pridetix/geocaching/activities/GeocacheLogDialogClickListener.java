/*
 * Dashboard button handler that only opens the geocache log dialog; LogDialogClickListener handles
 * the choices made in that dialog.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class GeocacheLogDialogClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    GeocacheLogDialogClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showDialog(R.id.geocache_log_dialog);
    }
}
