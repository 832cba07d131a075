/*
 * When a cache is picked on the map, stops the map from following the user's location and then
 * shows the picked cache by its name and coordinate.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.overlay.CacheSelectionListener;
import com.pridetix.geocaching.model.Geocache;

final class GeocacheMapSelectListener implements CacheSelectionListener {

  final GeocacheListMapActivity activity;

  GeocacheMapSelectListener(GeocacheListMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onCacheSelected(Geocache geocache) {
    activity.setFollowMyLocation(false);

    activity.showCache(geocache.getName(), geocache.getCoordinate());
  }

}
