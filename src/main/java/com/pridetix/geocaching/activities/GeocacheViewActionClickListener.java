package com.pridetix.geocaching.activities;

import android.view.View;

final class GeocacheViewActionClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  GeocacheViewActionClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Saves the displayed cache offline through the activity's static helper.
    GeocacheViewActivity.saveCacheOffline(activity);
  }

}
