/*
 * Opens the app's own store page, turns off further rating prompts and closes the rate-app dialog.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.settings.AppSettings;

final class RateAppMarketListener implements DialogInterface.OnClickListener {

  final GeocacheViewActivity activity;

  RateAppMarketListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    String packageName = activity.getPackageName();

    activity.startActivity(new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + packageName)));

    // This step runs only after startActivity returns, so if the launch throws, for instance
    // because no app handles the URI, rating stays enabled and the dialog stays open.
    AppSettings.disableRating();
    activity.dismissDialog(R.id.rate_app_dialog);
  }

}
