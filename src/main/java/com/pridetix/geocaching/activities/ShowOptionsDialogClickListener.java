/*
 * Opens dialog 2, whose entries CopyTextDialogListener handles by copying a URL and dismissing the
 * dialog.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class ShowOptionsDialogClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  ShowOptionsDialogClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    activity.showDialog(2);
  }

}
