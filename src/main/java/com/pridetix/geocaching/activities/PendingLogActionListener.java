/*
 * Acts on the choice made for the selected pending log. Item 0 edits it, 1 asks for delete
 * confirmation and 2 sends it; any other index does nothing. Dialog 1 is dismissed in every case.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class PendingLogActionListener implements DialogInterface.OnClickListener {
  final PendingLogListActivity activity;

  PendingLogActionListener(PendingLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    switch (which) {
      case 0:
        CreatePendingLog.start(activity, activity.selectedLog);
        break;
      case 1:
        activity.showDialog(R.string.PendingLogList_confirm_delete);
        break;
      case 2:
        PendingLogListActivity.sendLog(activity, activity.selectedLog);
        break;
      default:
        break;
    }

    activity.dismissDialog(1);
  }
}
