/*
 * Souvenirs button handler. With a network, it shows a loading dialog, disables the button and
 * runs a SouvenirTask; without one, it opens the souvenir list directly.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.SouvenirTask;
import com.pridetix.geocaching.util.NetUtils;

final class SouvenirsClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    SouvenirsClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        boolean networkAvailable = NetUtils.isNetworkAvailable();
        if (networkAvailable) {
            activity.showDialog(R.id.loading_souvenirs_dialog);
            activity.souvenirsButton.setEnabled(false);
            SouvenirTask souvenirTask = new SouvenirTask();
            // The activity's handler is attached before execute, so it is in place before the task
            // can finish.
            souvenirTask.attachHandler(activity.handler);
            souvenirTask.execute();
        } else {
            SouvenirListActivity.start(activity);
        }
    }
}
