/*
 * DialogTask whose work deletes from GeocacheDatabase every log currently in the activity's
 * sentLogs list, with one deleteSentLog call per log id. The activity is passed both as its owner
 * and as the Context handed to DialogTask.
 */
package com.pridetix.geocaching.activities;

import android.content.Context;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.task.DialogTask;

import java.util.Iterator;

final class SentLogRemoveTask extends DialogTask
{
     final SentLogListActivity activity;

     public SentLogRemoveTask(SentLogListActivity activity, Context context)
     {
          super(context);
          this.activity = activity;
     }

     @Override
     public final void work()
     {
          GeocacheDatabase database = new GeocacheDatabase();
          // The list is only read here, not changed. An empty list deletes nothing.
          Iterator<GeocacheLog> iterator = this.activity.sentLogs.iterator();
          while (iterator.hasNext())
          {
               GeocacheLog geocacheLog = (GeocacheLog) iterator.next();
               database.deleteSentLog(geocacheLog.getId());
          }
     }
}
