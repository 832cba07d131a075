/*
 * Forwards a click on the add-to-list dialog's confirm button to AddToListDialog.confirmChoice for
 * the dialog it was built with.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class AddToListConfirmClickListener implements View.OnClickListener {
   final AddToListDialog dialog;

   AddToListConfirmClickListener(AddToListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      AddToListDialog.confirmChoice(this.dialog);
   }
}
