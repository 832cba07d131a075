/*
 * Confirm action of RemoveFromListDialog. It dismisses the dialog and then, if a listener is set,
 * removes from the selected list when the existing-list radio button is checked, or from all lists
 * otherwise.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;
import android.widget.RadioButton;

import com.pridetix.geocaching.R;

final class RemoveConfirmClickListener implements View.OnClickListener {
   final RemoveFromListDialog dialog;

   RemoveConfirmClickListener(RemoveFromListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
      if(this.dialog.listener != null) {
         // If the current layout has no such button, findViewById returns null and the else branch
         // removes from all lists.
         RadioButton existingGroupButton = (RadioButton)this.dialog.findViewById(R.id.existingGroupRadioButton);
         if(existingGroupButton != null && existingGroupButton.isChecked()) {
            this.dialog.listener.removeFromList(this.dialog.selectedList);
         } else {
            this.dialog.listener.removeFromAllLists();
         }
      }

   }
}
