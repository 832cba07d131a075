/*
 * Starts a trackable lookup by the tracking code typed in the dashboard's location field. It acts
 * only when the activity allows searching and the trimmed text passes HtmlUtils.isNotEmpty. It
 * then shows a progress dialog and runs a TrackableSearchTask registered with dashboardState.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.HtmlUtils;

final class TrackableSearchRunnable implements Runnable {

    final DashboardActivity activity;

    TrackableSearchRunnable(DashboardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void run() {
        if (activity.canSearch()) {
            String trackingCode = activity.locationText.getText().toString().trim();
            if (HtmlUtils.isNotEmpty(trackingCode)) {
                activity.showDialog(R.id.searching_for_trackables_progress_dialog);
                TrackableSearchTask searchTask = new TrackableSearchTask(trackingCode);
                activity.dashboardState.addListener(searchTask);
                searchTask.execute();
            }
        }
    }
}
