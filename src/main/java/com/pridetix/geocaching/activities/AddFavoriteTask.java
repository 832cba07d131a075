/*
 * Marks the geocache shown in GeocacheViewActivity as a favorite. The superclass sends the
 * favorite request. On status 0, the background step records the flag and favorite points in a
 * local database and in the activity's cache object. onPreExecute shows progress and disables the
 * add row while the task runs. onPostExecute re-enables that row, then does one of three things:
 * leaves the result to the sign-in redirect, swaps the add row for the remove row and updates the
 * points label, or shows a toast chosen from the status code.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.FavoriteGeocacheTask;

/**
 * Monitors the task that saves the geocache as a favorite.
 */
final class AddFavoriteTask extends FavoriteGeocacheTask {
  /**
   * The activity that started the task.
   */
  final GeocacheViewActivity activity;

  public AddFavoriteTask(GeocacheViewActivity activity) {
    super(activity.cache.getCacheCode());
    this.activity = activity;
  }

  @Override
  protected final Integer favorite(Void... params) {
    int error = super.favorite(params);

    if (error == 0) {
      String cacheCode = activity.cache.getCacheCode();
      GeocacheDatabase gcdb = new GeocacheDatabase();

      // The default database is used when it already holds the cache; otherwise the flag is
      // written to the Cache-location database.
      if (!gcdb.hasGeocache(cacheCode)) {
        gcdb = new GeocacheDatabase(DatabaseLocation.Cache);
      }

      gcdb.setGeocacheFlag(cacheCode, true, getFavoritePoints());
      activity.cache.setFavoriteState(true, getFavoritePoints());
      // Republishes the updated cache object as the selected one in GeocacheStore.
      GeocacheStore.setSelected(activity.cache);
    }

    return error;
  }

  @Override
  protected final void onPreExecute() {
    ActivityUtils.showProgress(activity);
    activity.findViewById(R.id.AddToFavsRow).setEnabled(false);
  }

  @Override
  protected final void onPostExecute(Integer statusCode) {
    ActivityUtils.hideProgress(activity);
    activity.findViewById(R.id.AddToFavsRow).setEnabled(true);

    // When redirectToSignIn returns true, no toast or view change follows.
    if (!ActivityUtils.redirectToSignIn(activity, statusCode)) {
      if (statusCode == 0) {
        Toast.makeText(activity, R.string.fav_added, Toast.LENGTH_LONG).show();
        View addToFavBtn = activity.findViewById(R.id.AddToFavsRow);
        addToFavBtn.setVisibility(View.GONE);
        View removeFromFavBtn = activity.findViewById(R.id.RemoveFromFavsRow);
        removeFromFavBtn.setVisibility(View.VISIBLE);
        removeFromFavBtn.setEnabled(true);

        int points = getFavoritePoints();
        // Zero or negative points hide the label; for example, 5 points shows the label with the
        // text "5".
        if (points > 0) {
          activity.findViewById(R.id.favPoints).setVisibility(View.VISIBLE);
          activity.findTextView(R.id.favPoints).setText(String.valueOf(points));
        } else {
          activity.findViewById(R.id.favPoints).setVisibility(View.GONE);
        }
      } else {
        // Codes other than the four listed keep the generic connection error; for example, 47
        // shows already_faved and 500 shows the generic text.
        int text = R.string.Global_error_connecting_to_geocaching_dot_com;
        switch (statusCode) {
          case -3:
            text = R.string.Global_error_no_network;
            break;
          case 48:
            text = R.string.not_found_yet;
            break;
          case 47:
            text = R.string.already_faved;
            break;
          case 46:
            text = R.string.no_fav_points_left;
            break;
          default:
            break;
        }

        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
      }
    }
  }
}
