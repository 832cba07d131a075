/*
 * Receives the outcome of RemoveFromListDialog: removal from one named list or from all lists.
 */
package com.pridetix.geocaching.dialog;

public interface RemoveFromListListener {
   void removeFromAllLists();

   void removeFromList(String listName);
}
