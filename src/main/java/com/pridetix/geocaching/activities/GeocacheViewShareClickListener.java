/*
 * Opens a remove-from-list dialog for the viewed cache's code. ShareDialogListener, given this
 * listener as owner, turns the user's choice into a RemoveFromListTask on the same activity.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.dialog.RemoveFromListDialog;

final class GeocacheViewShareClickListener implements View.OnClickListener {

  final GeocacheViewActivity activity;

  GeocacheViewShareClickListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    RemoveFromListDialog dialog =
        new RemoveFromListDialog(activity,
            activity.cache.getCacheCode());
    dialog.setListener(new ShareDialogListener(this));
    dialog.show();
  }

}
