/*
 * When the existing-list radio button becomes checked, shows the list spinner (0 is VISIBLE) and
 * removes the name field (8 is GONE). Unchecking does nothing, since AddToListNewCheckedListener
 * handles the switch back.
 */
package com.pridetix.geocaching.dialog;

import android.widget.CompoundButton;

import com.pridetix.geocaching.R;

final class AddToListExistingCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final AddToListDialog dialog;

   AddToListExistingCheckedListener(AddToListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(isChecked) {
         this.dialog.findViewById(R.id.groupListSpinner).setVisibility(0);
         this.dialog.findViewById(R.id.editText).setVisibility(8);
      }

   }
}
