/*
 * Reacts to a seek bar moving by turning its progress into a rating, stored as the activity's
 * minDifficulty. It then refreshes the minimum label and the matching star image.
 */
package com.pridetix.geocaching.activities;

import android.widget.SeekBar;
import android.widget.TextView;

import com.pridetix.geocaching.R;

final class AdvancedSearchMaxDifficultyListener implements SeekBar.OnSeekBarChangeListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchMaxDifficultyListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    /**
     * Tracking start and stop are ignored, so all updates come from onProgressChanged.
     */
    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so a progress change made from code updates the stored value
        // and the label just as a drag does.
        this.activity.minDifficulty = AdvancedSearchActivity.progressToRating(progress);
        AdvancedSearchActivity.showRatingText(this.activity, (TextView) this.activity.findViewById(R.id.text_difficulty_min), R.string.minimum_S, this.activity.minDifficulty);
        AdvancedSearchActivity.showStars(this.activity, progress, R.id.image_difficulty_min, R.id.difficulty_max, false);

    }
}
