package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Opens the photo attached to the log being edited, with its caption and description.
 */
final class ViewSavedPhotoClickListener implements View.OnClickListener {

    final CreatePendingLog log;

    ViewSavedPhotoClickListener(CreatePendingLog log) {
        this.log = log;
    }

    @Override
    public final void onClick(View view) {
        ViewSavedPhotoActivity.start(log, log.photoCaption, log.photoDescription, log.photoFilename);
    }
}
