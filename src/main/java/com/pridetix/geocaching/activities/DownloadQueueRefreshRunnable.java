/*
 * Redraws the download queue list by calling notifyDataSetChanged on the activity's adapter,
 * wrapped as a Runnable so the call can be scheduled.
 */
package com.pridetix.geocaching.activities;

final class DownloadQueueRefreshRunnable implements Runnable {

    final DownloadGeocacheQueueActivity activity;

    DownloadQueueRefreshRunnable(DownloadGeocacheQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.adapter.notifyDataSetChanged();
    }
}
