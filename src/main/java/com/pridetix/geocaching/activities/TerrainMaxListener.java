/*
 * Keeps AdvancedSearchActivity's maximum terrain rating in step with its seek bar, updating the
 * stored value, label and star image on each change.
 */
package com.pridetix.geocaching.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pridetix.geocaching.R;

final class TerrainMaxListener implements SeekBar.OnSeekBarChangeListener
{
    final AdvancedSearchActivity activity;

    TerrainMaxListener(AdvancedSearchActivity advancedsearchactivity)
    {
        activity = advancedsearchactivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        activity.maxTerrain = AdvancedSearchActivity.progressToRating(i);
        AdvancedSearchActivity.showRatingText(activity, (TextView)activity.findViewById(R.id.text_terrain_max), R.string.maximum_S, activity.maxTerrain);
        // Passes the terrain_min bar's id and true, while TerrainMinListener passes terrain_max
        // and false.
        AdvancedSearchActivity.showStars(activity, i, R.id.image_terrain_max, R.id.terrain_min, true);
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
