/*
 * Callback that receives the list name chosen in AddToListDialog when it is confirmed.
 */
package com.pridetix.geocaching.dialog;

public interface GroupChoiceListener {
   void onGroupChosen(String groupName);
}
