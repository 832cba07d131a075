/*
 * Sends the cache's coordinates to a radar app through its SHOW_RADAR action and then closes
 * dialog 1.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.view.View;

import com.pridetix.geocaching.model.GeoCoordinate;

final class OpenRadarClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenRadarClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent("com.google.android.radar.SHOW_RADAR");
    GeoCoordinate coordinate = activity.cache.getCoordinate();
    // The coordinates go as float extras, so they keep only about seven significant digits.
    intent.putExtra("latitude", (float) coordinate.getLatitude());
    intent.putExtra("longitude", (float) coordinate.getLongitude());
    activity.startActivity(intent);

    activity.dismissDialog(1);
  }

}
