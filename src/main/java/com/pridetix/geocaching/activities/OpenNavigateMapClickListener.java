/*
 * Opens the navigation map for the viewed cache and then closes dialog 1.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class OpenNavigateMapClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenNavigateMapClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    GeocacheNavigateMapActivity.start(activity, activity.cache);
    activity.dismissDialog(1);
  }

}
