package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.view.View;

import com.pridetix.geocaching.R;

final class RemoveWaypointClickListener implements View.OnClickListener {

  final GeocacheNavigateMapActivity activity;

  RemoveWaypointClickListener(GeocacheNavigateMapActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View view) {
    // give the user an opportunity to change their mind before we
    // delete the waypoint
    Bundle dialogArgs = new Bundle(1);
    // Expects an overlay item to be selected; its name fills the confirmation dialog's format
    // string.
    GeocacheNavigateMapActivity.putWaypointName(dialogArgs,
        activity.waypointOverlay.selected.getName());
    activity.showDialog(R.string.NavigateMapActivity_remove_waypoint_fmt,
        dialogArgs);
  }

}
