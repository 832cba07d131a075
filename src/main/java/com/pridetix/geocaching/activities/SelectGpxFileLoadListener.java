/*
 * Handles the end of a GpxScanTask for the GPX file picker. On result 0 it passes the found files
 * to SelectGPXFileActivity.showGpxFiles, first showing a no-files message when the list is empty.
 * On any other result it only shows an SD card error in the message view.
 */
package com.pridetix.geocaching.activities;

import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.GpxScanTask;
import com.pridetix.geocaching.task.TaskListener;

import java.io.File;
import java.util.List;

final class SelectGpxFileLoadListener implements TaskListener
{
     final SelectGPXFileActivity activity;

     SelectGpxFileLoadListener(SelectGPXFileActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onTaskComplete(DialogTask task, int result)
     {
          if (result == 0)
          {
               // The cast requires that this listener is attached only to a GpxScanTask.
               List<File> gpxFiles = ((GpxScanTask) task).getGpxFiles();

               if (gpxFiles.isEmpty())
               {
                    TextView textView = (TextView) this.activity.findViewById(R.id.message);
                    textView.setText("No GPX files found.");
                    // 0 is View.VISIBLE, so the message view appears.
                    textView.setVisibility(0);
               }

               // This runs for an empty list too, so the file list is still updated alongside the
               // no-files message.
               SelectGPXFileActivity.showGpxFiles(this.activity, gpxFiles);
          }
          else
          {
               TextView textView = (TextView) this.activity.findViewById(R.id.message);
               textView.setText("Could not access SD card.");
               textView.setVisibility(0);
          }
     }
}
