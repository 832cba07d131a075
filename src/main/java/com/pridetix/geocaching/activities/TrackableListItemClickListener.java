/*
 * Opens the details screen for the tapped row, using the position as an index into the activity's
 * trackables list, with an empty string as the second argument. That list and the adapter must
 * therefore stay in the same order.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

final class TrackableListItemClickListener implements AdapterView.OnItemClickListener {

    final TrackableListActivity activity;

    TrackableListItemClickListener(TrackableListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.startActivity(TrackableDetailsActivity.createIntent(this.activity.trackables.get(position), ""));
    }
}
