/*
 * Starts a background favorite request for the viewed geocache when clicked, but does nothing
 * while the clicked view is disabled.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

/**
 * Listens to the add to favorites button.
 */
final class AddFavoriteClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  AddFavoriteClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    if (view.isEnabled()) {
      new AddFavoriteTask(activity).execute();
    }
  }
}
