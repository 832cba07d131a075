/*
 * Picking a spinner item checks the existing-list radio button, which shows the spinner through
 * AddToListExistingCheckedListener. It also stores the item's text in selectedGroup for
 * confirmChoice. When nothing is selected, the previous value is kept.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioButton;

import com.pridetix.geocaching.R;

final class AddToListSpinnerListener implements AdapterView.OnItemSelectedListener {
   final AddToListDialog dialog;

   AddToListSpinnerListener(AddToListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
      ((RadioButton)this.dialog.findViewById(R.id.existingGroupRadioButton)).setChecked(true);
      this.dialog.selectedGroup = parent.getItemAtPosition(position).toString();
   }

   @Override
   public final void onNothingSelected(AdapterView<?> parent) {
   }
}
