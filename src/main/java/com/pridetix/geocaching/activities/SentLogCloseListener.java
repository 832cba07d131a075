/*
 * Dialog button handler that closes the sent-log list by finishing its activity, whichever button
 * index it receives.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class SentLogCloseListener implements DialogInterface.OnClickListener
{
     final SentLogListActivity activity;

     SentLogCloseListener(SentLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          this.activity.finish();
     }
}
