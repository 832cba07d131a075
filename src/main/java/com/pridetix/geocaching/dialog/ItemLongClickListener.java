/*
 * Handles a long press on a row by building a context menu titled with the waypoint's display
 * name. Select is always wired; edit and remove are shown and wired only for waypoints whose type
 * id is -1. Each menu action gets a listener that holds the dialog, the waypoint or index, and the
 * menu so it can close it.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Waypoint;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final WaypointListDialog dialog;

    ItemLongClickListener(WaypointListDialog dialog) {
        this.dialog = dialog;
    }

    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        final Waypoint waypoint = (Waypoint) parent.getItemAtPosition(position);
        WaypointContextMenu menu = new WaypointContextMenu(dialog.getContext());
        menu.setTitle(waypoint.getDisplayName());
        // ListView positions include the header at 0, so a row's list index is position - 1. For
        // example, position 3 gives index 2, and position 0 maps to -1, the "no waypoint"
        // selection.
        int selected = position == 0 ? -1 : position - 1;

        final SelectWaypointListener selectListener = new SelectWaypointListener(dialog, selected, menu);
        menu.findViewById(R.id.GeocachingWaypoints_select_waypoint).setOnClickListener(selectListener);
        // Waypoints with any other type id get no edit or remove entries, and no listeners are
        // attached to those entries.
        int visibility = waypoint.getWptTypeId() == -1 ? View.VISIBLE : View.GONE;
        menu.findViewById(R.id.GeocachingWaypoints_edit_waypoint).setVisibility(visibility);
        menu.findViewById(R.id.GeocachingWaypoints_remove_waypoint).setVisibility(visibility);
        if (waypoint.getWptTypeId() == -1) {
            final EditWaypointListener editListener = new EditWaypointListener(dialog, waypoint, menu);
            menu.findViewById(R.id.GeocachingWaypoints_edit_waypoint).setOnClickListener(editListener);

            final RemoveWaypointListener removeListener = new RemoveWaypointListener(dialog, waypoint, menu);
            menu.findViewById(R.id.GeocachingWaypoints_remove_waypoint).setOnClickListener(removeListener);
        }
        menu.show();
        // Returning true consumes the long press, so the ordinary item click does not also fire
        // and close the dialog.
        return true;
    }
}
