/*
 * Switches the map view to satellite imagery and closes the activity's dialog 1.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SatelliteModeClickListener implements View.OnClickListener {
  final MapActivity activity;

  SatelliteModeClickListener(MapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    activity.mapView.setSatellite(true);
    activity.dismissDialog(1);
  }
}
