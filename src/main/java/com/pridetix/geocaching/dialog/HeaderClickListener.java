/*
 * Handles a click on the list header, which stands for "no waypoint". It selects index -1,
 * notifies the selection listener, and closes the dialog.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class HeaderClickListener implements View.OnClickListener {
    final WaypointListDialog dialog;

    HeaderClickListener(WaypointListDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        if (dialog.selectionListener != null) {
            dialog.selectedIndex = -1;
            dialog.refreshSelection();
            dialog.selectionListener.onWaypointSelected(-1);
        }
        // The dialog closes even when no selection listener is set, and the selection is then left
        // unchanged.
        dialog.dismiss();
    }
}
