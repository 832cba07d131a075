/*
 * Dialog button handler that deletes the activity's selectedLog from the local GeocacheDatabase by
 * its id, then reloads the sent-log list.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.database.GeocacheDatabase;

final class SentLogClearDatabaseListener implements DialogInterface.OnClickListener
{
     final SentLogListActivity activity;

     SentLogClearDatabaseListener(SentLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          GeocacheDatabase database = new GeocacheDatabase();
          database.deleteSentLog(this.activity.selectedLog.getId());
          // The reload comes after the delete, so the list read back no longer holds that log.
          this.activity.loadLogs();
     }
}
