/*
 * Search button handler: when the activity allows a search, it disables the tapped button to block
 * repeated taps and starts the search through runSearchOnUiThread.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    SearchClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.canSearch()) {
            v.setEnabled(false);
            activity.runSearchOnUiThread();
        }
    }
}
