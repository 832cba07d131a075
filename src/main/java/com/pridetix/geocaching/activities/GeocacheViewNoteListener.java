package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.dialog.GroupChoiceListener;

final class GeocacheViewNoteListener implements GroupChoiceListener {

  final GeocacheViewActivity activity;

  GeocacheViewNoteListener(GeocacheViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onGroupChosen(String groupName) {
    // Starts a new SaveToListTask with the chosen group name each time a group is picked.
    new SaveToListTask(activity, groupName).execute();
  }

}
