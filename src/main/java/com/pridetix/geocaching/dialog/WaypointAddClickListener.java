/*
 * Add (or update) button of WaypointCreateDialog: it builds the waypoint and hands it on through
 * createWaypoint, then dismisses the dialog.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class WaypointAddClickListener implements View.OnClickListener {
   final WaypointCreateDialog dialog;

   WaypointAddClickListener(WaypointCreateDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      WaypointCreateDialog.createWaypoint(this.dialog);
      this.dialog.dismiss();
   }
}
