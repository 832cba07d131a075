/*
 * Click handler that finishes ViewSavedPhotoActivity, regardless of which view was clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class ViewSavedPhotoCloseListener implements View.OnClickListener {

    final ViewSavedPhotoActivity activity;

    ViewSavedPhotoCloseListener(ViewSavedPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
