/*
 * Drops the current route and then routes again to the waypoint selected in the waypoint overlay.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class NavigateRecalculateClickListener implements
    View.OnClickListener {

  final GeocacheNavigateMapActivity activity;

  NavigateRecalculateClickListener(GeocacheNavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.clearRoute();
    activity.navigateTo(activity.waypointOverlay.getSelected());
  }

}
