/*
 * Cancel action for the single-list remove dialog. It only dismisses the dialog, so the
 * RemoveFromListListener is never called.
 */
package com.pridetix.geocaching.dialog;

import android.view.View;

final class RemoveCancelClickListener implements View.OnClickListener {
   final RemoveFromListDialog dialog;

   RemoveCancelClickListener(RemoveFromListDialog dialog) {
      this.dialog = dialog;
   }

   @Override
   public final void onClick(View view) {
      this.dialog.dismiss();
   }
}
