/*
 * Stores the tapped sent log as the activity's selectedLog, then opens dialog 1, whose buttons act
 * on that log.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.GeocacheLog;

final class SentLogItemClickListener implements AdapterView.OnItemClickListener
{
     final SentLogListActivity activity;

     SentLogItemClickListener(SentLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onItemClick(AdapterView<?> parent, View v, int position, long id)
     {
          // The row position indexes sentLogs directly, so that list must match the adapter's row
          // order.
          this.activity.selectedLog = ((GeocacheLog) this.activity.sentLogs.get(position));
          this.activity.showDialog(1);
     }
}
