/*
 * Records the tapped pending trackable log as the activity's selectedLog, then opens dialog 1,
 * whose choices act on that selection.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.AdapterView;

import com.pridetix.geocaching.model.PendingTrackableLog;

final class PendingTrackableLogItemClickListener implements AdapterView.OnItemClickListener
{
     final PendingTrackableLogListActivity activity;

     PendingTrackableLogItemClickListener(PendingTrackableLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
     {
          // The row position indexes pendingLogs directly, so that list must keep the same order
          // as the adapter's rows.
          this.activity.selectedLog = ((PendingTrackableLog) this.activity.pendingLogs.get(position));
          this.activity.showDialog(1);
     }
}
