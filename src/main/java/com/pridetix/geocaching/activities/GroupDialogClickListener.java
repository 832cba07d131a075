/*
 * Handles a pick in the group chooser dialog. It replaces the chooser with a loading dialog and
 * reads the chosen group name from the dialog's list adapter at the tapped index. It then runs a
 * GeocacheGroupLoadTask registered with dashboardState.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class GroupDialogClickListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    GroupDialogClickListener(DashboardActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dismissDialog(R.id.choose_geocache_group_dialog);
        activity.showDialog(R.id.loading_geocache_group_dialog);

        AlertDialog alertDialog = (AlertDialog)dialog;
        // The adapter's items must be Strings, or this cast fails.
        String groupName = (String)(alertDialog.getListView().getAdapter().getItem(which));

        GeocacheGroupLoadTask groupTask = new GeocacheGroupLoadTask(groupName);
        activity.dashboardState.addListener(groupTask);
        groupTask.execute();
    }
}
