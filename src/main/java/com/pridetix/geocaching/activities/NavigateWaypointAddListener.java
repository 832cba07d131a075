package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.dialog.WaypointCreateListener;
import com.pridetix.geocaching.model.Waypoint;

final class NavigateWaypointAddListener implements WaypointCreateListener {

  final GeocacheNavigateMapActivity activity;

  NavigateWaypointAddListener(GeocacheNavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onWaypointCreated(Waypoint waypoint) {
    // save the waypoint in the geocache database
    GeocacheDatabase database = new GeocacheDatabase();
    // The waypoint is saved under the cache code of the geocache this map navigates to.
    database.saveWaypointForGeocache(waypoint, activity.geocache.getCacheCode());

    // add the waypoint to the current waypoints collection and refresh the
    // map
    activity.waypoints.add(waypoint);
    // The overlay gets the whole list again, so it draws the new waypoint along with the others.
    activity.waypointOverlay.setCaches(activity.waypoints);

    activity.mapView.postInvalidate();
  }

}
