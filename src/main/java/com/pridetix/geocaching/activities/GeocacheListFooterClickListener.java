package com.pridetix.geocaching.activities;

import android.view.View;

final class GeocacheListFooterClickListener implements View.OnClickListener {

    final GeocacheListActivity activity;

    GeocacheListFooterClickListener(GeocacheListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The footer reloads the list instead of opening a geocache.
        activity.refreshList();
    }
}
