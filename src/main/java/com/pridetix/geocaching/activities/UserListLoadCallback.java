/*
 * Download callback for the user list. Each successful photo download posts refreshRunnable to the
 * activity's handler so the refresh runs on that thread; failures do nothing.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.Photo;

final class UserListLoadCallback implements DownloadListener {

    final UserListActivity activity;

    UserListLoadCallback(UserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadComplete(Photo photo, boolean result) {
        if(result) {
            this.activity.handler.post(this.activity.refreshRunnable);
        }
    }
}
