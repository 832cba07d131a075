/*
 * Shows a dialog with no title, a transparent background and the waypoint context-menu layout,
 * whose select, edit and remove entries ItemLongClickListener wires up.
 */
package com.pridetix.geocaching.dialog;

import android.app.Dialog;
import android.content.Context;

import com.pridetix.geocaching.R;

public final class WaypointContextMenu extends Dialog {
    public WaypointContextMenu(Context context) {
        super(context);
        // Feature 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView.
        requestWindowFeature(1);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.geocaching_waypoint_context_menu);
    }
}
