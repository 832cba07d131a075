/*
 * Opens the attribute list screen with the viewed geocache's attributes when the bound view is
 * clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Used to view the cache attributes.
 */
final class ViewAttributesClickListener implements View.OnClickListener {
  final GeocacheViewActivity activity;

  ViewAttributesClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    AttributeListActivity.start(activity, activity.cache.getAttributes());
  }
}
