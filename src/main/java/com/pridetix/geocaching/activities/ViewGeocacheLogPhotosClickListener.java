/*
 * On click, opens the photo gallery with the images of the log the activity holds, read at click
 * time.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class ViewGeocacheLogPhotosClickListener implements View.OnClickListener {

    final ViewGeocacheLogActivity activity;

    ViewGeocacheLogPhotosClickListener(ViewGeocacheLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PhotoGalleryActivity.start(activity, this.activity.log.getImages());
    }
}
