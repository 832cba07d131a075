/*
 * Opens the cache view for the cache selected on the map overlay, passing it through
 * GeocacheStore, and closes the map. Nothing happens when no cache is selected.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;

final class MapOpenCacheClickListener implements View.OnClickListener {

  final GeocacheListMapActivity activity;

  MapOpenCacheClickListener(GeocacheListMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    Geocache geocache = activity.mapOverlay.selectedCache;
    if (geocache != null) {
      GeocacheStore.setSelected(geocache);

      GeocacheViewActivity.start(activity);

      activity.finish();
    }
  }

}
