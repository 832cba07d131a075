/*
 * Mirror of AddToListExistingCheckedListener: when the new-list radio button becomes checked, it
 * hides the spinner (GONE) and shows the name field (VISIBLE). Unchecking changes nothing.
 */
package com.pridetix.geocaching.dialog;

import android.widget.CompoundButton;

import com.pridetix.geocaching.R;

final class AddToListNewCheckedListener implements CompoundButton.OnCheckedChangeListener {
   final AddToListDialog dialog;

   AddToListNewCheckedListener(AddToListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
      if(isChecked) {
         this.dialog.findViewById(R.id.groupListSpinner).setVisibility(8);
         this.dialog.findViewById(R.id.editText).setVisibility(0);
      }

   }
}
