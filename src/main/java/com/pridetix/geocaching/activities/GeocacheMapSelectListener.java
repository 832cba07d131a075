package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.overlay.CacheSelectionListener;
import com.pridetix.geocaching.model.Geocache3;

final class GeocacheMapSelectListener implements CacheSelectionListener {

  final GeocacheListMapActivity activity;

  GeocacheMapSelectListener(GeocacheListMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCacheSelected(Geocache3 geocache) {
    // Turns off location following before showing the chosen cache's name and coordinate.
    activity.setFollowMyLocation(false);

    activity.showCache(geocache.getName5(), geocache.getCoordinate());
  }

}
