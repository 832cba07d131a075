/*
 * Opens the compass screen for the viewed cache and closes dialog 1, the dialog that
 * GeocacheViewMenuClickListener shows.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class OpenCompassClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenCompassClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    CompassActivity.start(activity, activity.cache);
    activity.dismissDialog(1);
  }

}
