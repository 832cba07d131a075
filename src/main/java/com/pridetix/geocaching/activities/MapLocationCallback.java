/*
 * On each location fix, stores the position in MapActivity, updates the distance to the selected
 * cache, recentres the map if following is on, and asks the map view to redraw.
 */
package com.pridetix.geocaching.activities;

import android.location.Location;

import com.pridetix.geocaching.location.LocationCallback;
import com.pridetix.geocaching.model.GeoCoordinate;

final class MapLocationCallback implements LocationCallback {
  final MapActivity activity;

  MapLocationCallback(MapActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onLocation(Location location) {
    activity.myLocation = GeoCoordinate.fromLocation(location);
    activity.showDistance(activity.selectedCache);

    if (activity.followMyLocation) {
      activity.centerOn(activity.myLocation);
    }

    activity.mapView.postInvalidate();
  }
}
