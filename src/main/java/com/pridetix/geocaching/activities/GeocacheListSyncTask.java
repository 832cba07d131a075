/*
 * As its dialog task work, deletes the activity's current cache group from the default geocache
 * database.
 */
package com.pridetix.geocaching.activities;

import android.content.Context;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.task.DialogTask;

final class GeocacheListSyncTask extends DialogTask {

  final GeocacheListActivity activity;

  GeocacheListSyncTask(GeocacheListActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void work() {
    // groupName is read when work runs, not when the task is built.
    GeocacheDatabase database = new GeocacheDatabase();
    database.deleteGeocacheGroup(activity.groupName);
  }

}
