/*
 * Spinner listener that saves the search type through SettingsActivity.saveSearchType on each
 * selection. No position is passed, so the save works from the activity alone. Clearing the
 * selection saves nothing.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

final class SettingsFirstSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final SettingsActivity activity;

    SettingsFirstSpinnerListener(SettingsActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        SettingsActivity.saveSearchType(activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
