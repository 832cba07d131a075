package com.pridetix.geocaching.activities;

import android.view.View;

final class StreetModeClickListener implements View.OnClickListener {
  final MapActivity activity;

  StreetModeClickListener(MapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.mapView.setSatellite(false);
    activity.dismissDialog(1);
  }
}
