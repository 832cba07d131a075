/*
 * Passes a hint string and one of the activity's Runnables to setSearchHint, according to the
 * position picked in the search-type spinner.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.R;

final class SearchTypeSelectedListener implements AdapterView.OnItemSelectedListener {

    final DashboardActivity activity;

    SearchTypeSelectedListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int selectionIndex,
                               long id) {
        // Index 0 uses the current_location hint, 1 the enter_gc_code hint and 2 the enter_tb_code
        // hint; any other index, or clearing the selection, changes nothing.
        switch(selectionIndex) {
            default:
                break;
            case 0:
                activity.setSearchHint(R.string.current_location, activity.refreshDataRunnable);
                break;
            case 1:
                activity.setSearchHint(R.string.enter_gc_code, activity.refreshViewsRunnable);
                break;
            case 2:
                activity.setSearchHint(R.string.enter_tb_code, activity.showInfoRunnable);
                break;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {

    }
}
