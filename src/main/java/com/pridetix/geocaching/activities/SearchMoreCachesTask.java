/*
 * Runs a geocache search from saved JSON arguments for the list screen and shows the searching
 * dialog while it runs. On success the results join GeocacheStore and the list is refreshed. On
 * failure an error dialog appears, unless the code leads to sign-in.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.task.GeocacheSearchTask;

import java.util.List;

import org.json.JSONObject;

final class SearchMoreCachesTask extends GeocacheSearchTask {

  final GeocacheListActivity activity;

  public SearchMoreCachesTask(GeocacheListActivity activity, JSONObject args) {
    super(args);
    this.activity = activity;
  }

  @Override
  protected void onPreExecute() {
    activity.showDialog(R.string.SearchListActivity_searching);
  }

  @Override
  protected void onPostExecute(Object result) {
    Integer errorCode = (Integer) result;
    activity.dismissDialog(R.string.SearchListActivity_searching);

    if (ActivityUtils.redirectToSignIn(activity, errorCode)) {
      return;
    }

    if (errorCode == 0) {
      List<Geocache> caches = getGeocaches();
      // Fewer than 20 results hides the more footer; for example, 12 results hides it, while
      // exactly 20 keeps it.
      if (caches.size() < 20) {
        // No more caches available
        activity.findViewById(R.id.more_footer).setVisibility(View.GONE);
      }

      GeocacheStore.getAll().addAll(caches);
      activity.refreshList();
    } else {
      activity.showDialog(R.string.SearchListActivity_error_search_more_caches);
    }
  }

}
