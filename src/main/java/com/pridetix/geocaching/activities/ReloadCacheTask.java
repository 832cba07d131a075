/*
 * Fetches a fresh copy of one geocache from the server through the superclass loader. On status 0,
 * it replaces the cache's stored details in whichever local database already holds it. Afterwards,
 * the activity receives the reloaded cache, that cache's logs and trackables lists are emptied,
 * and reloadCache refreshes the screen. Other statuses either go to the sign-in redirect or show a
 * connection error dialog.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.SingleGeocacheLoader;

/**
 * Encapsulates the task of reloading the cache from the server.
 */
final class ReloadCacheTask extends SingleGeocacheLoader {
  final GeocacheViewActivity activity;
  String geocacheCode;

  public ReloadCacheTask(GeocacheViewActivity activity, String geocacheCode) {
    super(geocacheCode);
    this.activity = activity;
    this.geocacheCode = geocacheCode;
  }

  @Override
  protected final Integer run(Void... params) {
    int statusCode = super.run(params);

    if (statusCode == 0) {
      GeocacheDatabase gcdb = new GeocacheDatabase();

      // The default database is used when it already holds the cache; otherwise the Cache-location
      // database is written.
      if (!gcdb.hasGeocache(getGeocache().getCacheCode())) {
        gcdb = new GeocacheDatabase(DatabaseLocation.Cache);
      }

      gcdb.deleteGeocacheDetails(geocacheCode);
      gcdb.saveGeocache(getGeocache());
    }

    return statusCode;
  }

  @Override
  protected final void onPreExecute() {
    ActivityUtils.showProgress(activity);
  }

  @Override
  protected final void onPostExecute(Object aResult) {
    Integer result = (Integer) aResult;
    ActivityUtils.hideProgress(activity);

    if (!ActivityUtils.redirectToSignIn(activity, result)) {
      if (result == 0) {
        Geocache reloadedCache = getGeocache();
        activity.setCache(reloadedCache);
        reloadedCache.getGeocacheLogs().clear();
        reloadedCache.getTrackables().clear();
        activity.reloadCache();
      } else {
        activity.showDialog(R.string.Global_error_connecting_to_geocaching_dot_com);
      }
    }
  }
}
