/*
 * Searches for available caches around the viewed geocache and lists the results in
 * GeocacheListActivity. run sets the superclass search filters from app settings, then delegates
 * to super.run. onPreExecute creates the progress dialog that onPostExecute dismisses. On status
 * 0, the shared GeocacheStore list is replaced with the results before the list activity starts,
 * and this task is passed along to it.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.SearchType;
import com.pridetix.geocaching.task.GeocacheSearchTask;

/**
 * Shows nearby caches in a list activity instance.
 */
final class NearbyCachesTask extends GeocacheSearchTask {
  /**
   * Presents progress of the search.
   */
  private ProgressDialog progressDialog;
  final GeocacheViewActivity activity;

  NearbyCachesTask(GeocacheViewActivity activity) {
    super();
    this.activity = activity;
  }

  /**
   * Initiate the search using the values from the user settings.
   */
  @Override
  protected final Integer run(Void... params) {
    // Excludes archived caches, drops any premium filter and keeps only available caches.
    setArchived(false);
    clearPremiumFilter();
    setAvailable(true);

    // When finds are hidden, caches hidden by or found by the current user are filtered out by
    // username.
    if (!AppSettings.getShowFinds()) {
      String username = CurrentUser.getUsername();
      addNotHiddenByUser(username);
      addNotFoundByUser(username);
    }
    if (SearchType.Basic.equals(AppSettings.getSearchType())) {
      // add the traditional cache type if we are basic
      addCacheTypeId(2L);
    }

    enableDetails();
    setLocation(activity.cache.getCoordinate());
    setQuery(activity.getString(R.string.nearby_geocaches));

    return super.run(params);
  }

  @Override
  protected final void onPostExecute(Object aResult) {
    Integer result = (Integer) aResult;
    progressDialog.dismiss();

    if (!ActivityUtils.redirectToSignIn(activity, result)) {
      // Any non-zero status not handled by the sign-in redirect shows the same connection error
      // dialog.
      if (result == 0) {
        String headerFormat = activity.getString(R.string.GeocacheViewActivity_geocaches_near_fmt);
        GeocacheStore.getAll().clear();
        GeocacheStore.getAll().addAll(getGeocaches());

        GeocacheListActivity.start(activity,
            String.format(headerFormat, activity.cache.getName()),
            this);
      } else {
        activity.showDialog(R.string.Global_error_connecting_to_geocaching_dot_com);
      }
    }
  }

  @Override
  protected final void onPreExecute() {
    progressDialog = ActivityUtils.createProgressDialog(activity, R.string.GeocacheViewActivity_searching);
    progressDialog.show();
  }
}
