/*
 * Opens dialog 1 of the cache view, the dialog that the compass, map, radar and navigation entries
 * dismiss again.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class GeocacheViewMenuClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  GeocacheViewMenuClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showDialog(1);
  }

}
