/*
 * Opens the waypoint list screen with an explicit intent that carries no extras, so nothing about
 * the viewed cache is passed in the intent.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.view.View;

final class OpenWaypointListClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenWaypointListClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(activity, WaypointListActivity.class);
    activity.startActivity(intent);
  }
}
