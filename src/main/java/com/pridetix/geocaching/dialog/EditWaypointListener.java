/*
 * Handles the context menu's edit entry by opening the waypoint editor filled with the chosen
 * waypoint's name and coordinate, with an EditWaypointCallback to apply the result.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

import com.pridetix.geocaching.model.Waypoint;

final class EditWaypointListener implements View.OnClickListener {
    final WaypointListDialog dialog;
    final Waypoint waypoint;
    final WaypointContextMenu menu;

    EditWaypointListener(WaypointListDialog dialog, Waypoint waypoint, WaypointContextMenu menu) {
        this.dialog = dialog;
        this.waypoint = waypoint;
        this.menu = menu;
    }

    public final void onClick(View v) {
        WaypointCreateDialog createDlg = new WaypointCreateDialog(dialog.getContext());
        createDlg.showForUpdate(waypoint.getName(), waypoint.getCoordinate());
        // The callback holds the original waypoint so its identity fields can be kept when the
        // edit is saved.
        createDlg.setListener(new EditWaypointCallback(dialog, waypoint));
        createDlg.show();
        // Only the context menu closes; the list dialog stays open so the edited row can be seen.
        menu.dismiss();
    }
}
