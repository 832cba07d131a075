/*
 * Turns off rating prompts and closes the rate-app dialog without opening the store, whichever
 * button index arrives.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.settings.AppSettings;

final class RateAppNeverListener implements DialogInterface.OnClickListener {

  final GeocacheViewActivity activity;

  RateAppNeverListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    AppSettings.disableRating();

    activity.dismissDialog(R.id.rate_app_dialog);
  }

}
