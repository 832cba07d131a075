/*
 * Keeps AdvancedSearchActivity's minimum terrain rating in step with its seek bar, updating the
 * stored value, label and star image on each progress change.
 */
package com.pridetix.geocaching.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pridetix.geocaching.R;

final class TerrainMinListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    final AdvancedSearchActivity activity;

    TerrainMinListener(AdvancedSearchActivity advancedsearchactivity)
    {
        activity = advancedsearchactivity;
    }

    public final void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
        // Stores the rating before the label is updated, because showRatingText reads minTerrain.
        activity.minTerrain = AdvancedSearchActivity.progressToRating(i);
        AdvancedSearchActivity.showRatingText(activity, (TextView)activity.findViewById(R.id.text_terrain_min), R.string.minimum_S, activity.minTerrain);
        AdvancedSearchActivity.showStars(activity, i, R.id.image_terrain_min, R.id.terrain_max, false);
    }

    public final void onStartTrackingTouch(SeekBar seekbar)
    {
    }

    public final void onStopTrackingTouch(SeekBar seekbar)
    {
    }
}
