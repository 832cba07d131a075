/*
 * Dialog button handler that starts removing the sent logs. It builds a SentLogRemoveTask on the
 * activity, attaches a SentLogRemoveResultListener, shows a "removing" progress message, then
 * executes the task.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class SentLogRemoveClickListener implements DialogInterface.OnClickListener
{
     final SentLogListActivity activity;

     SentLogRemoveClickListener(SentLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          SentLogRemoveTask task = new SentLogRemoveTask(this.activity, this.activity);
          task.setListener(new SentLogRemoveResultListener(this));
          // Progress and the listener are set up before execute, so both are in place when the
          // task runs.
          task.showProgress(this.activity, R.string.removing_elipsis);
          task.execute();
     }
}
