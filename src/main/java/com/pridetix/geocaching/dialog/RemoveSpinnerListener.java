/*
 * Picking a spinner item in RemoveFromListDialog checks the existing-list radio button, so
 * RemoveConfirmClickListener takes the single-list branch. It also stores the item's text in
 * selectedList. When nothing is selected, the last value is kept.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.pridetix.geocaching.R;

final class RemoveSpinnerListener implements AdapterView.OnItemSelectedListener {
   final RemoveFromListDialog dialog;

   RemoveSpinnerListener(RemoveFromListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      ((RadioButton)this.dialog.findViewById(R.id.existingGroupRadioButton)).setChecked(true);
      this.dialog.selectedList = parent.getItemAtPosition(position).toString();
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
