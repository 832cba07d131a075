/*
 * Reacts to a seek bar moving by turning its progress into a rating, stored as the activity's
 * maxDifficulty. It then refreshes the maximum label and its star image.
 */
package com.pridetix.geocaching.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pridetix.geocaching.R;

final class AdvancedSearchMinDifficultyListener implements SeekBar.OnSeekBarChangeListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchMinDifficultyListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Tracking start and stop do nothing, so every change is handled in onProgressChanged,
     * including changes made from code.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.activity.maxDifficulty = AdvancedSearchActivity.progressToRating(progress);
        AdvancedSearchActivity.showRatingText(this.activity, (TextView) this.activity.findViewById(R.id.text_difficulty_max), R.string.maximum_S, this.activity.maxDifficulty);
        // The last argument is true here and false in the other difficulty listener, and the bar
        // id passed here is difficulty_min.
        AdvancedSearchActivity.showStars(this.activity, progress, R.id.image_difficulty_max, R.id.difficulty_min, true);
    }
}
