/*
 * Runnable that notifies the drop-list activity's adapter of changed data, making its visible rows
 * redraw when run.
 */
package com.pridetix.geocaching.activities;

final class TrackableDropListNotifier implements Runnable {

    final TrackableDropListActivity activity;

    TrackableDropListNotifier(TrackableDropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.adapter.notifyDataSetChanged();
    }
}
