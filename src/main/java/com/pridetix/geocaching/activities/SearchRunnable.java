/*
 * Starts an address search from the dashboard. If searching is allowed, it shows the progress
 * dialog and executes a fresh task from newActionInstance with the trimmed location text. An empty
 * text leads that task into its nearby search.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.R;

final class SearchRunnable implements Runnable {
    final DashboardActivity activity;

    SearchRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.canSearch()) {
            String address = activity.locationText.getText().toString().trim();
            activity.showDialog(R.id.search_for_geocaches_progress_dialog);
            activity.newActionInstance().setAddress(address).execute();
        }
    }
}
