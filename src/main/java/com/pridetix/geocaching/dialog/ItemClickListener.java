/*
 * Handles a tap on a waypoint row. It maps the row back to its index in the dialog's list, records
 * that index as selected, notifies the selection listener, and closes the dialog.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.Waypoint;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final WaypointListDialog dialog;

    ItemClickListener(WaypointListDialog dialog) {
        this.dialog = dialog;
    }

    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position counts the header row, so the item is read through the parent, which
        // accounts for the header, rather than used as a list index.
        Waypoint waypoint = (Waypoint) parent.getItemAtPosition(position);
        // indexOf finds the first matching entry by equals, giving the index that selectedIndex
        // and WaypointAdapter use.
        int index = dialog.waypoints.indexOf(waypoint);
        if (dialog.selectionListener != null) {
            dialog.selectedIndex = index;
            dialog.refreshSelection();
            dialog.selectionListener.onWaypointSelected(index);
        }
        dialog.dismiss();
    }
}
