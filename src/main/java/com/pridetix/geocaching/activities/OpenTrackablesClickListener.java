/*
 * Opens the trackable list for the viewed cache, which it identifies only by its cache code.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class OpenTrackablesClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenTrackablesClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    TrackableListActivity.start(activity, activity.cache.getCacheCode());
  }

}
