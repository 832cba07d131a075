/*
 * Closes the rate-app dialog for any button and leaves the rating setting as it is, unlike
 * RateAppNeverListener and RateAppMarketListener.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class RateAppDismissListener implements
    DialogInterface.OnClickListener {

  final GeocacheViewActivity activity;

  RateAppDismissListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    activity.dismissDialog(R.id.rate_app_dialog);
  }

}
