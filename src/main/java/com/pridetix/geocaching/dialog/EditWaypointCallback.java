/*
 * Turns the result of the waypoint editor into an updated waypoint, saves it to the database and
 * swaps it into the list in place of the original. Edited fields come from the editor's result and
 * identity fields come from the original, so the stored record and its list slot stay the same.
 */
package com.pridetix.geocaching.dialog;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Waypoint;
import com.pridetix.geocaching.model.WaypointBuilder;

final class EditWaypointCallback implements WaypointCreateListener {
    final WaypointListDialog dialog;
    final Waypoint waypoint;

    EditWaypointCallback(WaypointListDialog dialog, Waypoint waypoint) {
        this.dialog = dialog;
        this.waypoint = waypoint;
    }

    public final void onWaypointCreated(Waypoint wptEdited) {
        // The code, geocache code, guid and entered date are copied from the original so the edit
        // cannot change them. Every other field is taken from the editor's result.
        WaypointBuilder wb = new WaypointBuilder();
        wb.setCode(waypoint.getCode());
        wb.setComment(wptEdited.getComment());
        wb.setDescription(wptEdited.getDescription());
        wb.setGeocacheCode(waypoint.getGeocacheCode());
        wb.setGuid(waypoint.getGuid());
        wb.setLatitude(wptEdited.getLatitude());
        wb.setLongitude(wptEdited.getLongitude());
        wb.setName(wptEdited.getName());
        wb.setType(wptEdited.getType());
        wb.setUrl(wptEdited.getUrl());
        wb.setUrlName(wptEdited.getUrlName());
        wb.setUtcEnteredDate(waypoint.getUtcEnteredDate());
        wb.setWptTypeId(wptEdited.getWptTypeId());
        final Waypoint wpt = wb.getWaypoint();
        GeocacheDatabase db = new GeocacheDatabase();
        // Unlike the add path, no geocache code is passed here; the saved waypoint carries the one
        // copied from the original.
        db.saveWaypoint(wpt);
        // Removing and then inserting at the same position keeps the edited waypoint in place.
        int position = dialog.adapter.getPosition(waypoint);
        // Because the new object lands at the old index, the dialog's selectedIndex still points
        // at this row and the selection tick follows the edited waypoint.
        dialog.adapter.remove(waypoint);
        dialog.adapter.insert(wpt, position);
        dialog.adapter.notifyDataSetChanged();
    }
}
