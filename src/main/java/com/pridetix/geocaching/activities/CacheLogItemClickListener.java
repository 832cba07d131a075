/*
 * Opens the photo gallery for a tapped log row's images, and ignores rows whose log has none.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.GeocacheLog;

/**
 * Opens the photo gallery for a clicked log that has photos.
 */
final class CacheLogItemClickListener implements AdapterView.OnItemClickListener {
  final CacheLogListActivity activity;

  CacheLogItemClickListener(CacheLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The adapter's rows must be GeocacheLog objects, or this cast fails.
    GeocacheLog log = (GeocacheLog) parent.getItemAtPosition(position);

    if (log.getImages().isEmpty()) {
      return;
    }
    // The list activity is the context the gallery starts from.
    PhotoGalleryActivity.start(activity, log.getImages());
  }
}
