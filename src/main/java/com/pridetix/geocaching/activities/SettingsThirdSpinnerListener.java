/*
 * Spinner listener that saves the exclude-ignore-list setting through
 * SettingsActivity.saveExcludeIgnoreList on each selection. No position is passed, so the save
 * works from the activity alone. Clearing the selection saves nothing.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

final class SettingsThirdSpinnerListener implements AdapterView.OnItemSelectedListener
{
    final SettingsActivity activity;

    SettingsThirdSpinnerListener(SettingsActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
    {
        SettingsActivity.saveExcludeIgnoreList(activity);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
