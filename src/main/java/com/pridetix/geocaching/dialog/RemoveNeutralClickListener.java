/*
 * Neutral button of the single-list remove dialog. It removes the geocache from the preset
 * selectedList through the listener, if one is set, and then dismisses the dialog.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class RemoveNeutralClickListener implements View.OnClickListener {
   final RemoveFromListDialog dialog;

   RemoveNeutralClickListener(RemoveFromListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      if(this.dialog.listener != null) {
         this.dialog.listener.removeFromList(this.dialog.selectedList);
      }

      this.dialog.dismiss();
   }
}
