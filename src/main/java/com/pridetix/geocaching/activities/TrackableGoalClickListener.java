/*
 * On click, opens HtmlViewActivity with the localized goal heading and the trackable's current
 * goal text. The goal is read from the activity's trackable at click time, not at construction.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class TrackableGoalClickListener implements View.OnClickListener {

    final TrackableDetailsActivity activity;

    TrackableGoalClickListener(TrackableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        HtmlViewActivity.start(activity, activity.getString(R.string.TrackableDetailsActivity_goal), this.activity.trackable.getCurrentGoal());
    }
}
