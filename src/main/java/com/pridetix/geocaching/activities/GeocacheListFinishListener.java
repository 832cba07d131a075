/*
 * Closes the list activity once a dialog task completes, whatever result code the task reports.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

final class GeocacheListFinishListener implements TaskListener {

  final GeocacheListActivity activity;

  GeocacheListFinishListener(GeocacheListActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTaskComplete(DialogTask task, int result) {
    activity.finish();
  }

}
