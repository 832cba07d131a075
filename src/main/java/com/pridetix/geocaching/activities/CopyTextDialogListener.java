/*
 * Copies a URL of the viewed cache, picked by dialog index, to the clipboard and then dismisses
 * dialog 2, the dialog that ShowOptionsDialogClickListener opens.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.task.ClipboardUtil;

/**
 * Copies the chosen entry of the copy dialog to the clipboard.
 */
final class CopyTextDialogListener implements DialogInterface.OnClickListener {

  final GeocacheViewActivity activity;

  CopyTextDialogListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String entry = null;

    // Index 0 picks the Google Maps URL and index 1 the map URL; any other index leaves entry
    // null.
    switch (which) {
    case 0:
      entry = activity.cache.getGoogleMapsUrl();
      break;
    case 1:
      entry = activity.cache.getMapUrl();
      break;
    }

    ClipboardUtil.copyText(activity, entry);

    activity.dismissDialog(2);
  }

}
