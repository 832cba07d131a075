/*
 * Tapping a row stores the pending log at that position as the activity's selectedLog, which the
 * action and delete listeners read, then shows dialog 1.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.PendingLog;

final class PendingLogItemClickListener implements AdapterView.OnItemClickListener {
  final PendingLogListActivity activity;

  PendingLogItemClickListener(PendingLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    activity.selectedLog = (PendingLog) activity.pendingLogs.get(position);
    activity.showDialog(1);
  }
}
