/*
 * Receives each waypoint that WaypointCreateDialog.createWaypoint builds when the add or update
 * button is pressed.
 */
package com.pridetix.geocaching.dialog;

import com.pridetix.geocaching.model.Waypoint;

public interface WaypointCreateListener {
   void onWaypointCreated(Waypoint waypoint);
}
