/*
 * Opens the tutorial screen from the help screen when the bound view is clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class OpenTutorialClickListener implements View.OnClickListener {
  final HelpActivity activity;

  OpenTutorialClickListener(HelpActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    TutorialActivity.start(activity);
  }
}
