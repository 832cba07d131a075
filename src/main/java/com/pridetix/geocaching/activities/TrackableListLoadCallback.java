/*
 * Download callback for the trackable list. A successful photo download posts refreshRunnable
 * through the activity's handler, so the refresh runs on that handler's thread; failures are
 * ignored.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.Photo;

final class TrackableListLoadCallback implements DownloadListener {

    final TrackableListActivity activity;

    TrackableListLoadCallback(TrackableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadComplete(Photo photo, boolean succeeded) {
        if(succeeded) {
            this.activity.handler.post(this.activity.refreshRunnable);
        }
    }
}
