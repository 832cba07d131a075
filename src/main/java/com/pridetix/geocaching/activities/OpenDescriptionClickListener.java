/*
 * Shows the viewed cache's description in an HTML view titled with the description string. The
 * cache builds the HTML from the activity on each click.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class OpenDescriptionClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenDescriptionClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    HtmlViewActivity.start(activity, activity.getString(R.string.GeocacheViewActivity_description),
        activity.cache.buildDescription(activity));
  }

}
