/*
 * Fills WaypointCreateDialog's fields with LocationTracker's current coordinate through
 * showCoordinates. This replaces whatever the user typed and sets both hemisphere spinners from
 * the coordinate's signs.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.GeoCoordinate;

final class WaypointSetCoordClickListener implements View.OnClickListener {
   final WaypointCreateDialog dialog;

   WaypointSetCoordClickListener(WaypointCreateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      GeoCoordinate coordinate = LocationTracker.getCurrentCoordinate();
      this.dialog.showCoordinates(coordinate);
   }
}
