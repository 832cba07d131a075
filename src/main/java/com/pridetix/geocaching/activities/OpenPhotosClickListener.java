/*
 * Opens the photo gallery with the image list of the viewed cache, without closing any dialog.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class OpenPhotosClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenPhotosClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    PhotoGalleryActivity.start(activity, activity.cache.getImages());
  }

}
