/*
 * Starts the intent that the view activity's createShareIntent builds, building it anew on every
 * click.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class LaunchIntentClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  LaunchIntentClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Starts whatever intent createShareIntent builds, from this activity.
    activity.startActivity(activity.createShareIntent());

  }
}
