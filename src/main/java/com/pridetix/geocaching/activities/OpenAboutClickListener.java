/*
 * Opens the about screen from the help screen when the bound view is clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class OpenAboutClickListener implements View.OnClickListener {
  final HelpActivity activity;

  OpenAboutClickListener(HelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    AboutActivity.start(activity);
  }
}
