/*
 * On any cache selection, navigates again to the activity's own geocache; the geocache passed in
 * is not used.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.overlay.CacheSelectionListener;
import com.pridetix.geocaching.model.Geocache;

final class NavigateRefreshListener implements CacheSelectionListener {

  final GeocacheNavigateMapActivity activity;

  NavigateRefreshListener(GeocacheNavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCacheSelected(Geocache geocache) {
    activity.navigateTo(activity.geocache);
  }

}
