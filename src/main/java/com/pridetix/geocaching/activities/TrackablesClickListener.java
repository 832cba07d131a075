/*
 * Trackable inventory button handler: it disables the button, shows the loading dialog and runs a
 * LoadTrackablesTask registered with dashboardState.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.LoadTrackablesTask;
import com.pridetix.geocaching.util.NetUtils;

final class TrackablesClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    TrackablesClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Unlike the souvenirs button, this always starts the task and only passes the network
        // availability into it.
        boolean networkAvailable = NetUtils.isNetworkAvailable();

        activity.trackableInventoryButton.setEnabled(false);
        activity.showDialog(R.id.loading_trackables_dialog);

        LoadTrackablesTask trackablesTask = new LoadTrackablesTask(networkAvailable);
        activity.dashboardState.addListener(trackablesTask);
        trackablesTask.execute();
    }
}
