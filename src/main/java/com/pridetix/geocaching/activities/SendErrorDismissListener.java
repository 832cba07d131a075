/*
 * Closes the pending log list screen when any button of the dialog it is attached to is clicked.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class SendErrorDismissListener implements DialogInterface.OnClickListener {
  final PendingLogListActivity activity;

  SendErrorDismissListener(PendingLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    activity.finish();
  }
}
