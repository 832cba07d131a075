/*
 * Fetches the next page of results for the list screen, starting after the caches already in
 * GeocacheStore. On success it appends the results and refreshes the list, as SearchMoreCachesTask
 * does. Code 55 starts a SearchMoreCachesTask from the activity's saved search JSON instead, and
 * any other code shows the error dialog.
 */
package com.pridetix.geocaching.activities;

import android.util.Log;
import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.task.GeocacheFetchTask;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SearchNextPageTask extends GeocacheFetchTask {

  final GeocacheListActivity activity;

  public SearchNextPageTask(GeocacheListActivity activity) {
    // The offset is the store size when the task is built; for example, it is 40 after two pages
    // of 20.
    super(GeocacheStore.getAll().size());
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
      // A short page of fewer than 20 caches hides the more footer.
      if (caches.size() < 20) {
        // No more caches available
        activity.findViewById(R.id.more_footer).setVisibility(View.GONE);
      }

      GeocacheStore.getAll().addAll(caches);
      activity.refreshList();
    } else if (errorCode == 55) {
      // run the full search again from the saved search arguments
      try {
        SearchMoreCachesTask task =
            new SearchMoreCachesTask(activity, new JSONObject(activity.searchTask));
        task.execute();
      } catch (JSONException e) {
        Log.e(getClass().getName(), "Error deserializing search args");
        e.printStackTrace();
      }
    } else {
      activity.showDialog(R.string.SearchListActivity_error_search_more_caches);
    }
  }

}
