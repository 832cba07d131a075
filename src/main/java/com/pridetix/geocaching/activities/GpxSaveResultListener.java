/*
 * Reports the outcome of a GpxParseTask to the user. Result 0 brings a long toast that names the
 * offline-lists menu. Any other result puts the task's error message in a Bundle and opens the
 * activity's info dialog with it. The activity is reached through the GpxFileNameListener and its
 * parent click listener.
 */
package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

final class GpxSaveResultListener implements TaskListener
{
     final GpxFileNameListener listener;

     GpxSaveResultListener(GpxFileNameListener listener)
     {
          this.listener = listener;
     }

     @Override
     public final void onTaskComplete(DialogTask task, int result)
     {
          if (result == 0)
          {
               SelectGPXFileActivity activity = this.listener.parent.activity;
               // The menu label is fetched on its own and inserted into the format string, so the
               // toast carries the label as the current resources give it.
               String offlineLists = activity.getString(R.string.menu_offline_lists);
               String msg = activity.getString(R.string.SelectGpxFileActivity_geocaches_were_saved_fmt,
                                               offlineLists);
               Toast.makeText(activity, msg, Toast.LENGTH_LONG)
                         .show();
          }
          else
          {
               // A capacity of 1 matches the single info-message entry put in next.
               Bundle b = new Bundle(1 /*size*/);

               SelectGPXFileActivity.putInfoMessage(b, task.getErrorMessage());
               this.listener.parent.activity.showDialog(R.id.info_dialog, b);
          }
     }
}
