/*
 * Handles the context menu's select entry by making a precomputed list index the selection and
 * notifying the selection listener.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class SelectWaypointListener implements View.OnClickListener {
    final WaypointListDialog dialog;
    /**
     * This is a list index already shifted for the header row, with -1 meaning the header.
     */
    final int position;
    final WaypointContextMenu menu;

    SelectWaypointListener(WaypointListDialog dialog, int selected, WaypointContextMenu menu) {
        this.dialog = dialog;
        this.position = selected;
        this.menu = menu;
    }

    public final void onClick(View v) {
        if (dialog.selectionListener != null) {
            dialog.selectedIndex = position;
            dialog.refreshSelection();
            dialog.selectionListener.onWaypointSelected(position);
        }
        // Only the menu closes; unlike a plain row tap, the list dialog stays open.
        menu.dismiss();
    }
}
