/*
 * Starts downloading the tapped pocket query, using the row position as an index into the
 * activity's queries list. That list must match the adapter's row order.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

final class ViewPocketQueriesItemClickListener implements AdapterView.OnItemClickListener {

    final ViewPocketQueriesActivity activity;

    ViewPocketQueriesItemClickListener(ViewPocketQueriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        this.activity.downloadPocketQuery(this.activity.queries.get(position));
    }
}
