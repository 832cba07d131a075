/*
 * Button handler that opens the GPX file search through SettingsActivity.openGpxFileSearch,
 * whichever view was clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SettingsSecondButtonClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    SettingsSecondButtonClickListener(SettingsActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public final void onClick(View view)
    {
        SettingsActivity.openGpxFileSearch(activity);
    }
}
