/*
 * Records in AdvancedSearchActivity whether the user's own finds should be included in an advanced
 * search, based on the spinner entry the user picks.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.R;

public final class IncludeFindsListener implements AdapterView.OnItemSelectedListener
{
    final AdvancedSearchActivity activity;

    public IncludeFindsListener(AdvancedSearchActivity advancedsearchactivity)
    {
        activity = advancedsearchactivity;
    }

    /**
     * Compares the selected entry's text, ignoring case, with the include_my_finds string; every
     * other entry sets includeMyFinds to false.
     */
    public final void onItemSelected(AdapterView<?> adapterview, View view, int i, long l)
    {
        if(adapterview.getItemAtPosition(i).toString().equalsIgnoreCase(activity.getBaseContext().getString(R.string.include_my_finds))){
        	activity.includeMyFinds = true;
        } else {
        	activity.includeMyFinds = false;
        }
    }

    /**
     * Leaves includeMyFinds as it was when the selection is cleared.
     */
    public final void onNothingSelected(AdapterView<?> adapterview)
    {
    }
}
