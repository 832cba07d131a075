/*
 * On confirmation, deletes the selected pending log from the default database. It then deletes
 * each pending trackable log stored under the same geocache code and reloads the activity's log
 * list.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.PendingTrackableLog;

final class PendingLogConfirmDeleteListener implements DialogInterface.OnClickListener {
  final PendingLogListActivity activity;

  PendingLogConfirmDeleteListener(PendingLogListActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Despite its name, logCode holds the geocache code, which keys both the log deletion and the
    // trackable lookup.
    final String logCode = activity.selectedLog.getGeocacheCode();
    GeocacheDatabase db = new GeocacheDatabase();
    db.deletePendingLog(logCode);

    for (PendingTrackableLog log : db.getPendingLogsForGeocache(logCode)) {
      String cacheCode = log.getGeocacheCode();
      String trackableCode = log.getTravelBugCode();
      db.deletePendingTrackableLog(cacheCode, trackableCode, log.getLogTypeId());
    }
    activity.loadLogs();
  }
}
