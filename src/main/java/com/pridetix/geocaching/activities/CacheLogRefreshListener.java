package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Refreshes the activity's list when clicked.
 */
final class CacheLogRefreshListener implements View.OnClickListener {
  final CacheLogListActivity activity;

  CacheLogRefreshListener(CacheLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    // Any click on the view loads more logs.
    activity.loadMoreLogs();
  }
}
