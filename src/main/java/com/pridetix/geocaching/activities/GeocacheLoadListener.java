/*
 * On success, takes the cache loaded by a LoadCacheTask into the view activity and refreshes its
 * screen. The progress indicator is hidden on success and on failure alike.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

final class GeocacheLoadListener implements TaskListener {

  final GeocacheViewActivity activity;

  GeocacheLoadListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onTaskComplete(DialogTask task, int result) {
    // Only result 0 counts as success; for any other result the Save button is left as it was.
    if (result == 0) {
      // Expects the finished task to be a LoadCacheTask.
      activity.setCache(((LoadCacheTask) task).getCache());

      activity.findViewById(R.id.SaveCache).setEnabled(true);

      activity.reloadCache();
      activity.updateRows();
    }

    ActivityUtils.hideProgress(activity);
  }

}
