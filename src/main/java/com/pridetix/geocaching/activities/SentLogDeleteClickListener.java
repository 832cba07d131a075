/*
 * Moves from the sent-log options dialog to the delete confirmation. It dismisses dialog 1, then
 * shows the dialog keyed by the confirm-delete string resource.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class SentLogDeleteClickListener implements View.OnClickListener
{
     final SentLogListActivity activity;

     SentLogDeleteClickListener(SentLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v)
     {
          this.activity.dismissDialog(1);
          this.activity.showDialog(R.string.PendingLogList_confirm_delete);
     }
}
