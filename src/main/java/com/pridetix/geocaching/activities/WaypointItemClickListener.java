/*
 * Starts map navigation to a tapped waypoint for the geocache currently selected in GeocacheStore.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.model.Waypoint;

final class WaypointItemClickListener implements AdapterView.OnItemClickListener {

    final WaypointListActivity activity;

    WaypointItemClickListener(WaypointListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The waypoint comes from the adapter at the tapped position, not from a separate list, so
        // it matches the row the adapter displayed.
        Waypoint waypoint = (Waypoint) parent.getItemAtPosition(position);
        GeocacheNavigateMapActivity.startNavigation(activity, GeocacheStore.getSelected(), waypoint);
    }
}
