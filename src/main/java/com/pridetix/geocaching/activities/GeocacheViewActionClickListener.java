package com.pridetix.geocaching.activities;

import android.view.View;

final class GeocacheViewActionClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  GeocacheViewActionClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Searches for the caches near the displayed one and lists them.
    new NearbyCachesTask(activity).execute();
  }

}
