package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.database.GeocacheDatabase;

/**
 * Deletes the selected trackable log from the local database, then reloads the list.
 */
final class PendingTrackableLogConfirmDeleteListener implements android.content.DialogInterface.OnClickListener
{
     final PendingTrackableLogListActivity activity;

     PendingTrackableLogConfirmDeleteListener(PendingTrackableLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          // Relies on selectedLog having been set by the item click before this dialog was shown.
          String trackingCode = this.activity.selectedLog.getTravelBugCode();

          GeocacheDatabase database = new GeocacheDatabase();
          database.deletePendingTrackableLog(this.activity.selectedLog.getGeocacheCode(), trackingCode,
                                      this.activity.selectedLog.getLogTypeId());

          // Reload after the delete so the list no longer shows the removed row.
          this.activity.loadLogs();
     }
}
