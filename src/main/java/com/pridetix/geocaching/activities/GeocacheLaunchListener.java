/*
 * TaskListener for the geocache launch screen: whenever a dialog task completes, whatever its
 * status, it calls openGeocacheFromUrl on the activity.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

final class GeocacheLaunchListener implements TaskListener {

    final GeocacheLaunchActivity activity;

    GeocacheLaunchListener(GeocacheLaunchActivity view) {
        activity = view;
    }

    @Override
    public final void onTaskComplete(DialogTask dialogTask, int taskStatus) {
        activity.openGeocacheFromUrl();
    }
}
