/*
 * Handles a click on the list footer by opening an empty waypoint editor whose result goes to the
 * dialog's shared add listener.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final WaypointListDialog dialog;

    FooterClickListener(WaypointListDialog dialog) {
        this.dialog = dialog;
    }

    public final void onClick(View v) {
        WaypointCreateDialog createDlg = new WaypointCreateDialog(dialog.getContext());
        // The dialog creates this listener once, and every editor opened from the footer reuses
        // it.
        createDlg.setListener(dialog.addListener);
        createDlg.show();
    }
}
