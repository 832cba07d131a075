/*
 * Fetches more geocaches for the list map, starting after the given count of results already held,
 * and adds them to the map. Unlike MapLocationSearchTask, it appends to GeocacheStore instead of
 * replacing its contents.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.content.Context;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.task.GeocacheFetchTask;

import java.util.List;

public final class MapSearchTask extends GeocacheFetchTask {

  final GeocacheListMapActivity activity;

  ProgressDialog progressDialog;

  public MapSearchTask(GeocacheListMapActivity activity, int existingCount) {
    super(existingCount);
    this.activity = activity;
  }

  @Override
  protected void onPreExecute() {
    progressDialog =
        ActivityUtils.createProgressDialog(
            (Context) activity,
            R.string.GeocacheSearchActivity_searching_for_geocaches);
    progressDialog.show();
  }

  @Override
  protected void onPostExecute(Object result) {
    Integer errorCode = (Integer) result;
    progressDialog.dismiss();

    if (ActivityUtils.redirectToSignIn(activity, errorCode)) {
      return;
    }

    // On code 0 every fetched cache joins the store, but only the caches filterNotFound keeps are
    // drawn; the overlays are rebuilt before the map is redrawn.
    if (errorCode == 0) {
      List<Geocache> caches = getGeocaches();
      GeocacheStore.getAll().addAll(caches);

      activity.geocaches.addAll(GeocacheListMapActivity.filterNotFound(caches));
      activity.rebuildOverlays();
      activity.mapView.postInvalidate();
    }
  }

}
