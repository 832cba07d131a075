/*
 * Turns the remove-from-list dialog's choice into a RemoveFromListTask on the owner's activity,
 * either for every list or for the named group.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.dialog.RemoveFromListListener;

final class ShareDialogListener implements RemoveFromListListener {

  final GeocacheViewShareClickListener owner;

  ShareDialogListener(GeocacheViewShareClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void removeFromAllLists() {
    // remove from all lists
    new RemoveFromListTask(owner.activity).execute();
  }

  @Override
  public void removeFromList(String groupName) {
    // The group name is passed to the task unchanged.
    new RemoveFromListTask(owner.activity, groupName).execute();
  }

}
