package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.database.GeocacheDatabase;

/**
 * Writes the selected trackable log into the local database, then reloads the list.
 */
final class PendingTrackableLogSubmitListener implements android.content.DialogInterface.OnClickListener
{
     final PendingTrackableLogListActivity activity;

     PendingTrackableLogSubmitListener(PendingTrackableLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          // Relies on selectedLog having been set by the item click before this dialog was shown.
          String trackingCode = this.activity.selectedLog.getTravelBugCode();

          GeocacheDatabase database = new GeocacheDatabase();
          database.insertTrackableLog(this.activity.selectedLog.getGeocacheCode(), trackingCode,
                                      this.activity.selectedLog.getLogTypeId());

          // Reload after the insert so the list reflects the database row just written.
          this.activity.loadLogs();
     }
}
