/*
 * Handles the context menu's remove entry. It keeps the dialog's selected index pointing at the
 * same waypoint, deletes the waypoint from the database by guid, drops it from the adapter (and so
 * from the shared list), and closes the menu.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Waypoint;

final class RemoveWaypointListener implements View.OnClickListener {
    final WaypointListDialog dialog;
    final Waypoint waypoint;
    final WaypointContextMenu menu;

    RemoveWaypointListener(WaypointListDialog dialog, Waypoint waypoint, WaypointContextMenu menu) {
        this.dialog = dialog;
        this.waypoint = waypoint;
        this.menu = menu;
    }

    public final void onClick(View v) {
        int index = dialog.waypoints.indexOf(waypoint);
        if (dialog.selectedIndex == index) { // user's current waypoint deleted, choose header
            if (dialog.selectionListener != null) {
                dialog.selectedIndex = -1;
                dialog.refreshSelection();
                dialog.selectionListener.onWaypointSelected(-1);
            }
        } else if (dialog.selectedIndex > index) { // user's current selection index may change
            // Later entries shift down by one after the removal. For example, with selectedIndex 4
            // and index 2 removed, the selected waypoint moves to index 3.
            dialog.selectedIndex -= 1;
        }
        // The index adjustment happens before the removal because indexOf needs the waypoint still
        // in the list.
        new GeocacheDatabase().deleteWaypoint(waypoint.getGuid());
        dialog.adapter.remove(waypoint);
        dialog.adapter.notifyDataSetChanged();
        menu.dismiss();
        // Called after the adapter change so the header tick and row ticks reflect the adjusted
        // index.
        dialog.refreshSelection();
    }
}
