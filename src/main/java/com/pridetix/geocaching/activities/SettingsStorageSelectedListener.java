/*
 * Spinner listener that maps the selected storage row to a DatabaseLocation and saves it with
 * SettingsActivity.saveDatabaseLocation. Clearing the selection saves nothing.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.settings.DatabaseLocation;

final class SettingsStorageSelectedListener implements AdapterView.OnItemSelectedListener
{
    final SettingsActivity activity;

    SettingsStorageSelectedListener(SettingsActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long id)
    {
        DatabaseLocation location;

        // The choice uses the row id, not the position. Id 0 picks Memory; every other id, for
        // example 1, picks External.
        if (id == 0)
        {
            location = DatabaseLocation.Memory;
        }
        else
        {
            location = DatabaseLocation.External;
        }

        SettingsActivity.saveDatabaseLocation(activity, location);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView)
    {
    }
}
