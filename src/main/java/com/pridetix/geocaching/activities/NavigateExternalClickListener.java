/*
 * Hands the cache's coordinates to an external navigation app through a google.navigation URI and
 * then closes dialog 1.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.util.Locale;

final class NavigateExternalClickListener implements
    View.OnClickListener {

  final GeocacheViewActivity activity;

  NavigateExternalClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // Locale.US keeps a dot as the decimal separator, and %f prints six decimals, so 47.5 and
    // -122.25 give q=47.500000,-122.250000.
    String uri =
        String.format(Locale.US, "google.navigation:q=%f,%f",
            activity.cache.getLatitude(), activity.cache.getLongitude());
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    activity.startActivity(intent);
    activity.dismissDialog(1);
  }

}
