/*
 * Button handler that signs the user out by calling SettingsActivity.signOut with the owning
 * activity on every click.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SettingsFirstButtonClickListener implements View.OnClickListener
{
    final SettingsActivity activity;

    SettingsFirstButtonClickListener(SettingsActivity activity_)
    {
        activity = activity_;
    }

    @Override
    public final void onClick(View view)
    {
        SettingsActivity.signOut(activity);
    }
}
