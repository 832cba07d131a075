/*
 * Dashboard button handler that asks the activity to refresh its views; it keeps no state and
 * ignores which view was clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    RefreshClickListener(DashboardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View v) {
        activity.refreshViews();
    }

}
