/*
 * Spinner listener that saves the show-finds setting through SettingsActivity.saveShowFinds on
 * each selection. No position is passed, so the save works from the activity alone. Clearing the
 * selection saves nothing.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

final class SettingsSecondSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final SettingsActivity activity;

    SettingsSecondSpinnerListener(SettingsActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        SettingsActivity.saveShowFinds(activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
