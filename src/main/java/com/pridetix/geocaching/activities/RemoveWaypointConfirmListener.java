/*
 * Deletes the waypoint that the navigation activity targets, from the database and from the map,
 * and then routes again to the activity's geocache.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Waypoint;

final class RemoveWaypointConfirmListener implements DialogInterface.OnClickListener {

  final GeocacheNavigateMapActivity activity;

  RemoveWaypointConfirmListener(GeocacheNavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // target must hold a Waypoint here, or the cast throws ClassCastException.
    Waypoint waypoint = (Waypoint) activity.target;
    GeocacheDatabase database = new GeocacheDatabase();
    database.deleteWaypoint(waypoint.getGuid());

    // refresh the map display
    activity.waypoints.remove(activity.target);
    activity.waypointOverlay.setCaches(activity.waypoints);

    // Navigation then points to the geocache itself rather than to any waypoint.
    activity.navigateTo(activity.geocache);
  }

}
