package com.pridetix.geocaching.activities;

import android.view.View;

final class GeocacheListFooterClickListener implements View.OnClickListener {

    final GeocacheListActivity activity;

    GeocacheListFooterClickListener(GeocacheListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The footer loads more search results instead of opening a geocache.
        activity.searchMoreCaches();
    }
}
