/*
 * Searches for geocaches around a given coordinate and puts the results on the list map.
 * onPreExecute shows a progress dialog and sets the location and details. run adds the search
 * filters and then hands over to the parent search. onPostExecute dismisses the dialog and, on
 * success, replaces the shared GeocacheStore contents with the results and redraws the map.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.content.Context;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.SearchType;
import com.pridetix.geocaching.task.GeocacheSearchTask;

import java.util.List;

public final class MapLocationSearchTask extends GeocacheSearchTask {

  final GeocacheListMapActivity activity;

  ProgressDialog progressDialog;

  /**
   * Search centre, held until onPreExecute turns it into the search location.
   */
  double latitude2;
  double longitude2;

  public MapLocationSearchTask(GeocacheListMapActivity activity, double latitude,
      double longitude) {
    super();

    this.activity = activity;
    latitude2 = latitude;
    longitude2 = longitude;
  }

  @Override
  protected void onPreExecute() {
    progressDialog =
        ActivityUtils.createProgressDialog(
            (Context) activity,
            R.string.GeocacheSearchActivity_searching_for_geocaches);
    progressDialog.show();

    setLocation(new GeoCoordinate(latitude2, longitude2));
    enableDetails();
  }

  @Override
  protected Integer run(Void... params) {
    // Excludes archived caches, drops any premium filter and keeps only available caches before
    // the optional filters below are added.
    setArchived(false);

    clearPremiumFilter();

    setAvailable(true);

    // when finds are hidden, filter by the current user's name
    boolean showFinds = AppSettings.getShowFinds();
    if (!showFinds) {
      String userName = CurrentUser.getUsername();
      addNotHiddenByUser(userName);
      addNotFoundByUser(userName);
    }

    // A basic search narrows the results to cache type id 2.
    if (SearchType.Basic.equals(AppSettings.getSearchType())) {
      addCacheTypeId(2L);
    }

    return super.run(params);
  }

  @Override
  protected void onPostExecute(Object result) {
    Integer errorCode = (Integer) result;
    progressDialog.dismiss();

    if (ActivityUtils.redirectToSignIn(activity, errorCode)) {
      return;
    }

    // Only code 0 counts as success; any other code that does not lead to sign-in leaves both the
    // map and the store untouched.
    if (errorCode == 0) {
      activity.searchArgs = getRequestJson().toString();

      List<Geocache> caches = getGeocaches();
      GeocacheStore.getAll().clear();
      GeocacheStore.getAll().addAll(caches);

      activity.geocaches.addAll(GeocacheListMapActivity.filterNotFound(caches));
      activity.rebuildOverlays();
      activity.mapView.postInvalidate();
    }
  }

}
