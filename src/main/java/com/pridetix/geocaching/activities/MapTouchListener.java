/*
 * Any touch on the map turns off following, so later location fixes stop recentring it; the touch
 * is reported as consumed.
 */
package com.pridetix.geocaching.activities;

import android.view.MotionEvent;
import android.view.View;

/**
 * Listens to the touch event on the map.
 */
final class MapTouchListener implements View.OnTouchListener {
  final MapActivity activity;

  MapTouchListener(MapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    activity.setFollowMyLocation(false);
    return true;
  }
}
