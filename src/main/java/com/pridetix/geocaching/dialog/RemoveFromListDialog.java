/*
 * Asks which list a geocache should leave, using the group names the database returns for it. With
 * exactly one list it shows a confirmation layout, whose neutral button removes from that list and
 * whose cancel button closes the dialog. Otherwise it shows a spinner layout, and
 * RemoveSpinnerListener stores the spinner's selection in selectedList. Either way the confirm
 * button goes to RemoveConfirmClickListener, and each outcome reaches the RemoveFromListListener
 * set through setListener.
 */
package com.pridetix.geocaching.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;

import java.util.List;

public final class RemoveFromListDialog extends Dialog {
   final View.OnClickListener cancelClickListener = new RemoveCancelClickListener(this);
   private final View.OnClickListener confirmClickListener = new RemoveConfirmClickListener(this);
   private final AdapterView.OnItemSelectedListener groupSpinnerListener = new RemoveSpinnerListener(this);
   RemoveFromListListener listener;
   final View.OnClickListener neutralClickListener = new RemoveNeutralClickListener(this);
   /**
    * Name of the list to remove from. It is preset in the single-list case; otherwise it is set
    * from the spinner and stays null until an item is picked.
    */
   String selectedList;

   public RemoveFromListDialog(Context context, String geocacheCode) {
      super(context, R.style.dialogTransparentBkg);
      if(geocacheCode == null) {
         throw new NullPointerException("geocacheCode is null");
      } else {
         List groupNames = (new GeocacheDatabase()).getGroupsForGeocache(geocacheCode);
         // Zero lists falls through to the spinner layout with an empty adapter, leaving
         // selectedList null.
         if(groupNames.size() == 1) {
            this.setContentView(R.layout.confirmation_dialog);
            this.selectedList = (String)groupNames.get(0);
            View button = this.findViewById(R.id.neutralButton);
            button.setOnClickListener(this.neutralClickListener);
            // 0 is VISIBLE, so the neutral and cancel buttons are revealed here.
            button.setVisibility(0);
            button = this.findViewById(R.id.cancelButton);
            button.setOnClickListener(this.cancelClickListener);
            button.setVisibility(0);
            ((TextView)this.findViewById(R.id.titlebarTxt)).setText(context.getString(R.string.remove_this_geocache_from_list_S_question, new Object[]{this.selectedList}));
         } else {
            this.setContentView(R.layout.lists_remove_dialog);
            Spinner spinner = (Spinner)this.findViewById(R.id.groupListSpinner);
            spinner.setAdapter(new ArrayAdapter(context, R.layout.simple_text_view, groupNames));
            spinner.setOnItemSelectedListener(this.groupSpinnerListener);
         }

         this.findViewById(R.id.confirmButton).setOnClickListener(this.confirmClickListener);
      }
   }

   public final void setListener(RemoveFromListListener listener) {
      this.listener = listener;
   }
}
