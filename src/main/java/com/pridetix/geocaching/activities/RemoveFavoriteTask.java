/*
 * Removes the viewed geocache from the user's favorites. The superclass sends the unfavorite
 * request. On status 0, the background step clears the flag and stores the returned favorite
 * points in a local database and in the activity's cache object. The remove row is disabled while
 * the task runs. Afterwards, one of three things happens: the sign-in redirect takes over, the
 * remove row is swapped for the add row and the points label is refreshed, or a toast chosen from
 * the status code is shown.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.UnfavoriteGeocacheTask;

/**
 * Removes the cache from the list of favorites
 */
final class RemoveFavoriteTask extends UnfavoriteGeocacheTask {
  final GeocacheViewActivity activity;

  public RemoveFavoriteTask(GeocacheViewActivity activity) {
    super(activity.cache.getCacheCode());
    this.activity = activity;
  }

  @Override
  protected final Integer unfavorite(Void... param) {
    int statusCode = super.unfavorite(param);

    if (statusCode == 0) {
      String cacheCode = activity.cache.getCacheCode();
      GeocacheDatabase db = new GeocacheDatabase();

      // The default database is used when it already holds the cache; otherwise the Cache-location
      // database gets the cleared flag.
      if (!db.hasGeocache(cacheCode)) {
        db = new GeocacheDatabase(DatabaseLocation.Cache);
      }

      db.setGeocacheFlag(cacheCode, false, getFavoritePoints());
      activity.cache.setFavoriteState(false, getFavoritePoints());
      GeocacheStore.setSelected(activity.cache);
    }

    return statusCode;
  }

  @Override
  protected final void onPreExecute() {
    ActivityUtils.showProgress(activity);
    activity.findViewById(R.id.RemoveFromFavsRow).setEnabled(false);
  }

  @Override
  protected final void onPostExecute(Integer statusCode) {
    ActivityUtils.hideProgress(activity);
    activity.findViewById(R.id.RemoveFromFavsRow).setEnabled(true);

    if (!ActivityUtils.redirectToSignIn(activity, statusCode)) {
      if (statusCode == 0) {
        Toast.makeText(activity, R.string.fav_removed, Toast.LENGTH_LONG).show();

        View removeFromFavBtn = activity.findViewById(R.id.RemoveFromFavsRow);
        removeFromFavBtn.setVisibility(View.GONE);
        View addToFavBtn = activity.findViewById(R.id.AddToFavsRow);
        addToFavBtn.setVisibility(View.VISIBLE);
        addToFavBtn.setEnabled(true);

        // For example, 3 remaining points shows "3", while 0 hides the label.
        int points = getFavoritePoints();
        if (points > 0) {
          activity.findViewById(R.id.favPoints).setVisibility(View.VISIBLE);
          activity.findTextView(R.id.favPoints).setText(String.valueOf(points));
        } else {
          activity.findViewById(R.id.favPoints).setVisibility(View.GONE);
        }
      } else {
        // Each listed code has its own message; every other code falls back to fav_not_removed.
        // For example, -7 shows Global_error_io and 47 shows fav_not_removed.
        int message;
        switch (statusCode) {
          case -3:
            message = R.string.Global_error_no_network;
            break;
          case 48:
            message = R.string.not_found_yet_remove;
            break;
          case 51:
            message = R.string.not_a_fav;
            break;
          case -7:
            message = R.string.Global_error_io;
            break;
          default:
            message = R.string.fav_not_removed;
            break;
        }

        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
      }
    }
  }
}
