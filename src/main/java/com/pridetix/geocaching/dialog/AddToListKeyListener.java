/*
 * Treats the Enter key in the dialog's name field as a confirm: it calls confirmChoice and returns
 * true to consume the key. Other keys return false and keep their normal handling.
 */
package com.pridetix.geocaching.dialog;

import android.view.KeyEvent;
import android.view.View;

final class AddToListKeyListener implements View.OnKeyListener {
   final AddToListDialog dialog;

   AddToListKeyListener(AddToListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final boolean onKey(View view, int keyCode, KeyEvent event) {
      if(keyCode == KeyEvent.KEYCODE_ENTER) {
         AddToListDialog.confirmChoice(this.dialog);
         return true;
      } else {
         return false;
      }
   }
}
