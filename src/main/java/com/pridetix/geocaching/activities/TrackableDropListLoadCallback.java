/*
 * Receives photo download completion and, only on success, posts the activity's refreshTask to its
 * handler, so the refresh runs on that handler's thread. Failed downloads trigger nothing.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.Photo;

final class TrackableDropListLoadCallback implements DownloadListener {

    final TrackableDropListActivity activity;

    TrackableDropListLoadCallback(TrackableDropListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadComplete(Photo photo, boolean succeeded) {
        if(succeeded) {
            this.activity.handler.post(this.activity.refreshTask);
        }
    }
}
