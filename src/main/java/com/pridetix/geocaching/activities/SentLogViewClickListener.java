/*
 * Closes dialog 1 and opens ViewGeocacheLogActivity for the selectedLog, passing the name that
 * logNames holds under that log's id as a Long key.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SentLogViewClickListener implements View.OnClickListener
{
     final SentLogListActivity activity;

     SentLogViewClickListener(SentLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v)
     {
          this.activity.dismissDialog(1);
          ViewGeocacheLogActivity.start(this.activity, this.activity.selectedLog,
                                        (String) this.activity.logNames.get(Long.valueOf(
                                                  this.activity.selectedLog.getId())));
     }
}
