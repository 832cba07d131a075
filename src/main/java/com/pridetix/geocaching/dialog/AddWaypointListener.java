/*
 * Stores a newly created waypoint under the dialog's geocache code, then appends it to the
 * dialog's list and has the adapter redraw the rows.
 */
package com.pridetix.geocaching.dialog;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Waypoint;

final class AddWaypointListener implements WaypointCreateListener {
    final WaypointListDialog dialog;

    AddWaypointListener(WaypointListDialog dialog) {
        this.dialog = dialog;
    }

    public final void onWaypointCreated(Waypoint wpt) {
        GeocacheDatabase db = new GeocacheDatabase();
        db.saveWaypointForGeocache(wpt, dialog.geocacheCode);
        // The adapter was built on this same list object, so adding here is enough for the new row
        // to appear once the adapter is notified.
        dialog.waypoints.add(wpt);
        dialog.adapter.notifyDataSetChanged();
    }
}
