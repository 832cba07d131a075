package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.util.List;

/**
 * Saves the current cache into a custom list.
 */
final class SaveToListTask extends AsyncTask<Object, Object, Object> {
  /**
   * Name of the group to which the geocache will be added.
   */
  private String groupName;
  /**
   * Progress dialog.
   */
  private ProgressDialog progressDialog;
  /**
   * Activity the custom list save belongs to.
   */
  final GeocacheViewActivity activity;

  /**
   * Creates a new copy of the task using the context and custom list name.
   */
  public SaveToListTask(GeocacheViewActivity activity, String groupName) {
    super();
    this.activity = activity;

    // Fails at once on a null name, because the group save needs one.
    if (groupName == null) {
      throw new RuntimeException("groupName is null");
    }
    this.groupName = groupName;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    GeocacheDatabase gcdb = new GeocacheDatabase();
    gcdb.saveGeocache(activity.cache);
    gcdb.saveGeocacheGroup(activity.cache.getCacheCode(), this.groupName);

    GeocacheDatabase db = new GeocacheDatabase(DatabaseLocation.Cache);
    List<GeocacheLog> logs = db.getLogsForGeocache(activity.cache.getCacheCode());
    gcdb.saveGeocacheLogs(activity.cache.getCacheCode(), logs);

    return null;
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = ActivityUtils.createProgressDialog(activity, R.string.saving_geocache_to_list_elipsis);
    progressDialog.show();
  }

  @Override
  protected final void onPostExecute(Object result) {
    progressDialog.dismiss();
    // The cache is now stored locally, so it can be removed again.
    activity.findViewById(R.id.RemoveCache).setEnabled(true);
  }
}
