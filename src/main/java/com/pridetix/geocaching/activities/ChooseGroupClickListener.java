/*
 * Handles the dashboard button for choosing a stored geocache group: it asks a new
 * GeocacheDatabase whether any groups exist, then shows the group chooser dialog if so and calls
 * the activity's loadGroups if not.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;

final class ChooseGroupClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    ChooseGroupClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        GeocacheDatabase geocacheDatabase = new GeocacheDatabase();
        boolean groupNamesFound = geocacheDatabase.hasGeocacheGroups();
        if (groupNamesFound)
            activity.showDialog(R.id.choose_geocache_group_dialog);
        else
            activity.loadGroups();
    }
}
