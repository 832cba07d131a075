/*
 * Lets the user pick a list, either an existing one from a spinner filled with the database's
 * group names or a new one named in a text field. Two radio buttons choose the mode. The small
 * listener classes in this package switch which input is visible and record the spinner choice in
 * selectedGroup. On confirm or Enter they call confirmChoice, which reports one name to the
 * GroupChoiceListener set through setListener.
 */
package com.pridetix.geocaching.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class AddToListDialog extends Dialog {
   /**
    * Field initializers run right after the super constructor returns, so these listeners already
    * exist when the constructor body attaches them.
    */
   private final View.OnClickListener confirmClickListener = new AddToListConfirmClickListener(this);
   private final AdapterView.OnItemSelectedListener groupSpinnerListener = new AddToListSpinnerListener(this);
   private final View.OnClickListener editTextClickListener = new AddToListNewRadioClickListener(this);
   private final View.OnKeyListener editTextKeyListener = new AddToListKeyListener(this);
   private final CompoundButton.OnCheckedChangeListener existingGroupCheckedListener = new AddToListExistingCheckedListener(this);
   private final CompoundButton.OnCheckedChangeListener newListCheckedListener = new AddToListNewCheckedListener(this);
   GroupChoiceListener listener;
   /**
    * Text of the last spinner item picked, written by AddToListSpinnerListener. It stays null
    * while no item has been selected, for example when there are no lists.
    */
   String selectedGroup;
   String initialName;

   public AddToListDialog(Context context) {
      // The default name is today's date in the default locale's date format.
      this(context, SimpleDateFormat.getDateInstance().format(new Date()));
   }

   public AddToListDialog(Context context, String defaultName) {
      super(context, R.style.dialogTransparentBkg);
      this.setContentView(R.layout.lists_add_dialog);
      List groupNames = (new GeocacheDatabase()).getGroupNames();
      Spinner spinner = (Spinner)this.findViewById(R.id.groupListSpinner);
      spinner.setAdapter(new ArrayAdapter(context, R.layout.simple_text_view, groupNames));
      spinner.setOnItemSelectedListener(this.groupSpinnerListener);
      this.findViewById(R.id.confirmButton).setOnClickListener(this.confirmClickListener);
      EditText editText = (EditText)this.findViewById(R.id.editText);
      editText.setHint(defaultName);
      editText.setOnClickListener(this.editTextClickListener);
      editText.setOnKeyListener(this.editTextKeyListener);
      RadioButton existingGroupButton = (RadioButton)this.findViewById(R.id.existingGroupRadioButton);
      existingGroupButton.setOnCheckedChangeListener(this.existingGroupCheckedListener);
      existingGroupButton.setChecked(true);
      RadioButton newListButton = (RadioButton)this.findViewById(R.id.add_to_new_list);
      newListButton.setOnCheckedChangeListener(this.newListCheckedListener);
      // Checking this button runs AddToListNewCheckedListener, which hides the spinner and shows
      // the text field, so the dialog opens in new-list mode. Once the spinner reports a selected
      // item, AddToListSpinnerListener checks the existing-list button again.
      newListButton.setChecked(true);
      // With no lists to choose from, both existing-list controls are set to GONE (8), leaving
      // only the new-name field.
      if(groupNames.isEmpty()) {
         this.findViewById(R.id.existingGroupRadioButton).setVisibility(8);
         this.findViewById(R.id.groupListSpinner).setVisibility(8);
      }

      // Kept so that confirmChoice can fall back to the same text shown as the hint.
      this.initialName = defaultName;
   }

   // Passes on the selected existing list, or the typed name (the hint when left empty) for a new one
   static void confirmChoice(AddToListDialog dialog) {
      // The dialog is dismissed before its views are read, and they can still be read afterwards.
      // With no listener set, the choice is dropped.
      dialog.dismiss();
      if(dialog.listener != null) {
         String groupName;
         if(((RadioGroup)dialog.findViewById(R.id.radioGroup)).getCheckedRadioButtonId() == R.id.existingGroupRadioButton) {
            groupName = dialog.selectedGroup;
         } else {
            // For example, typing "  Trip " yields "Trip", while input of only spaces trims to
            // empty and falls back to initialName.
            String typedName = ((TextView)dialog.findViewById(R.id.editText)).getText().toString().trim();
            if(typedName.length() == 0) {
               groupName = dialog.initialName;
            } else {
               groupName = typedName;
            }
         }

         dialog.listener.onGroupChosen(groupName);
      }

   }

   public final void setListener(GroupChoiceListener listener) {
      this.listener = listener;
   }
}
