/*
 * Renders each waypoint row for the list dialog, showing its display name, a flag icon chosen by
 * type id, and a tick when the row is the dialog's selected waypoint. It reads the dialog's
 * waypoints and selectedIndex directly, so it must be notified after either one changes.
 */
package com.pridetix.geocaching.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Waypoint;

import java.util.List;

final class WaypointAdapter extends ArrayAdapter<Waypoint> {
    final WaypointListDialog dialog;

    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses the
     * superclass's default view.
     */
    public WaypointAdapter(WaypointListDialog dialog, Context context, List waypoints) {
        super(context, 0, waypoints);
        this.dialog = dialog;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field is reset below so no state carries
        // over from a previous waypoint.
        if (convertView == null) {
            // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
            LayoutInflater vi = (LayoutInflater) this.getContext().getSystemService("layout_inflater");
            convertView = vi.inflate(R.layout.geocaching_waypoint_item, parent, false);
        }
        Waypoint waypoint = this.getItem(position);
        TextView editText = (TextView) convertView.findViewById(R.id.geocaching_waypoint_item_waypoint_name);
        editText.setText(this.getItem(position).getDisplayName());
        // Type id -1, the same test that enables edit and remove in the context menu, gets the
        // plain flag; all others get the red flag.
        int resourceId = waypoint.getWptTypeId() == -1 ? R.drawable.marker_flag : R.drawable.marker_flag_red;
        ((ImageView) convertView.findViewById(R.id.geocaching_waypoint_item_waypoint_image)).setImageResource(resourceId);
        // The tick needs selectedIndex to be -1 or a valid index into dialog.waypoints, or get
        // throws. The test compares object identity, so an equal but distinct waypoint does not
        // count as selected.
        boolean visible = dialog.selectedIndex != -1 && dialog.waypoints.get(dialog.selectedIndex) == waypoint;
        int visibility = visible ? View.VISIBLE : View.GONE;
        convertView.findViewById(R.id.geocaching_waypoint_item_waypoint_selected).setVisibility(visibility);
        convertView.forceLayout();
        return convertView;
    }
}
