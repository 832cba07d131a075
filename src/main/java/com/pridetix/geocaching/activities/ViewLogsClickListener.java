/*
 * Opens the log list screen for the viewed geocache, passing only its cache code.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Displays the cache logs.
 */
final class ViewLogsClickListener implements View.OnClickListener {
  final GeocacheViewActivity activity;

  ViewLogsClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    CacheLogListActivity.start(activity, activity.cache.getCacheCode());
  }
}
