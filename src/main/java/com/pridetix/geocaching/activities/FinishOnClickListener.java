package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

/**
 * Finishes the photo attaching activity when the dialog's button is clicked.
 */
final class FinishOnClickListener implements DialogInterface.OnClickListener {
  final AttachPhotoActivity activity;

  FinishOnClickListener(AttachPhotoActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Any button closes the activity, whatever which holds.
    activity.finish();
  }
}
