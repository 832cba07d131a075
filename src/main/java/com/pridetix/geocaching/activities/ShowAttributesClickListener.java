/*
 * Opens an add-to-list dialog and hands it the activity's loadListener, so the dialog reports the
 * user's choice to that listener.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.dialog.AddToListDialog;

final class ShowAttributesClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  ShowAttributesClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    AddToListDialog dialog = new AddToListDialog(activity);
    dialog.setListener(activity.loadListener);
    dialog.show();
  }

}
