package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;

/**
 * Removes the cache from a custom list, or deletes it when no list is named, in the background.
 */
final class RemoveFromListTask extends AsyncTask<Object, Object, Object> {
  /**
   * Activity to parent the task.
   */
  final GeocacheViewActivity activity;
  /**
   * Optional group name for the geocache to remove from.
   */
  private String groupName;
  /**
   * Progress dialog.
   */
  private ProgressDialog progressDialog;

  /**
   * Specifies the activity to associate the task with. The cache code for the
   * task will be the cache code for the selected cache in the activity.
   *
   * @param activity Activity associated with this task.
   */
  public RemoveFromListTask(final GeocacheViewActivity activity) {
    this(activity, null);
  }

  /**
   * Specifies the activity to associate the task with and names a group from
   * whence to remove the cache. The cache code for the task will be the cache
   * code for the selected cache in the activity.
   *
   * @param activity  Activity associated with this task.
   * @param groupName Name of the group to remove from.
   */
  public RemoveFromListTask(final GeocacheViewActivity activity, final String groupName) {
    super();
    this.activity = activity;
    this.groupName = groupName;
  }

  @Override
  protected final Object doInBackground(final Object... params) {
    GeocacheDatabase gcdb = new GeocacheDatabase();
    String cacheCode = activity.cache.getCacheCode();

    // copy the cache and its logs to the cache database
    GeocacheDatabase cacheDb = new GeocacheDatabase(DatabaseLocation.Cache);
    cacheDb.saveGeocache(activity.cache);
    cacheDb.saveGeocacheLogs(cacheCode, gcdb.getLogsForGeocache(cacheCode));

    // With a group name, only that membership is removed; without one, the cache is deleted from
    // the default database.
    if (groupName != null) {
      gcdb.removeGeocacheFromGroup(cacheCode, groupName);
    } else {
      gcdb.deleteGeocache(cacheCode);
    }

    // With a group, this reports whether the default database still holds the cache. After a full
    // delete it is false.
    return groupName != null ? new GeocacheDatabase().hasGeocache(activity.cache.getCacheCode()) : false;
  }

  @Override
  protected final void onPostExecute(final Object result) {
    progressDialog.dismiss();

    // The result is never null, so the remove button always follows it.
    if (result != null) {
      activity.findViewById(R.id.RemoveCache).setEnabled((Boolean) result);
    }
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = ActivityUtils.createProgressDialog(activity, R.string.removing_from_list_elipsis);
    progressDialog.show();
  }
}
