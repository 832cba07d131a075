/*
 * Starts a background unfavorite request for the viewed geocache when clicked, but does nothing
 * while the clicked view is disabled.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Handles a click on the remove favorite button.
 */
final class RemoveFavoriteClickListener implements View.OnClickListener {
  final GeocacheViewActivity activity;

  RemoveFavoriteClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (view.isEnabled()) {
      new RemoveFavoriteTask(activity).execute();
    }
  }
}
