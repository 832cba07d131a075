/*
 * Starts a lookup by the GC code typed into the dashboard's location field. If
 * HtmlUtils.isNotEmpty rejects the trimmed text, nothing happens; otherwise it shows a progress
 * dialog, then registers a GcCodeSearchTask with dashboardState and executes it.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.HtmlUtils;

final class GcCodeSearchRunnable implements Runnable {

    final DashboardActivity activity;

    GcCodeSearchRunnable(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        String gcCode = activity.locationText.getText().toString().trim();
        if (HtmlUtils.isNotEmpty(gcCode)) {
            activity.showDialog(R.id.search_for_geocaches_progress_dialog);

            GcCodeSearchTask searchTask = new GcCodeSearchTask(gcCode);
            activity.dashboardState.addListener(searchTask);
            searchTask.execute();
        }
    }
}
