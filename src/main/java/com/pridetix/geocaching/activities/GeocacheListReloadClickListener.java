package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class GeocacheListReloadClickListener implements
    DialogInterface.OnClickListener {

  final GeocacheListActivity activity;

  GeocacheListReloadClickListener(GeocacheListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // Removes the list for any button of the dialog; the button index is ignored.
    activity.removeList();
  }

}
