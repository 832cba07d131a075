package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.Geocache;

import java.util.List;

final class GeocacheListItemClickListener implements AdapterView.OnItemClickListener {

    final GeocacheListActivity activity;
    final List geocaches;

    GeocacheListItemClickListener(GeocacheListActivity activity, List list) {
        this.activity = activity;
        geocaches = list;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to the list size is the footer row after the last geocache; it loads
        // more search results instead of opening.
        if (position == geocaches.size())
            activity.searchMoreCaches();
        else
            activity.openGeocache((Geocache) geocaches.get(position));
    }
}
