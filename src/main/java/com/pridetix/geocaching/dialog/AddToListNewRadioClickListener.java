/*
 * Tapping the name field checks the new-list radio button, which in turn runs
 * AddToListNewCheckedListener and puts the dialog into new-list mode.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;
import android.widget.RadioButton;

import com.pridetix.geocaching.R;

final class AddToListNewRadioClickListener implements View.OnClickListener {
   final AddToListDialog dialog;

   AddToListNewRadioClickListener(AddToListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      ((RadioButton)this.dialog.findViewById(R.id.add_to_new_list)).setChecked(true);
   }
}
