/*
 * Shows the viewed cache's hint HTML in an HTML view under the hint title string. The hint HTML is
 * taken as the cache returns it and is not built on the click.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class OpenHintClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  OpenHintClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    HtmlViewActivity.start(activity, activity.getString(R.string.GeocacheViewActivity_hint),
        activity.cache.getHintHtml());
  }

}
