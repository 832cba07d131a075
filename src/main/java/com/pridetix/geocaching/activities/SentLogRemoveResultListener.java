/*
 * Finishes the sent-log list activity when SentLogRemoveTask completes, whatever result code it
 * reports. The activity is reached through the click listener that started the task.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

final class SentLogRemoveResultListener implements TaskListener
{
     final SentLogRemoveClickListener listener;

     SentLogRemoveResultListener(SentLogRemoveClickListener listener)
     {
          this.listener = listener;
     }

     @Override
     public final void onTaskComplete(DialogTask task, int result)
     {
          this.listener.activity.finish();
     }
}
