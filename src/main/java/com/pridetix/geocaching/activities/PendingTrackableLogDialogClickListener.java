/*
 * Handles a choice in dialog 1, the options dialog for a pending trackable log. It either opens
 * the delete confirmation dialog or sends the activity's selectedLog. In every case it dismisses
 * dialog 1 afterwards.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class PendingTrackableLogDialogClickListener implements DialogInterface.OnClickListener
{
     final PendingTrackableLogListActivity activity;

     PendingTrackableLogDialogClickListener(PendingTrackableLogListActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          // Choice 0 asks for delete confirmation and choice 1 sends the selected log; any other
          // choice only closes the dialog.
          switch (which)
          {
               case 0:
                    this.activity.showDialog(R.string.PendingLogList_confirm_delete);
                    break;
               case 1:
                    PendingTrackableLogListActivity.sendLog(this.activity, this.activity.selectedLog);
                    break;
               default:
                    break;
          }
          // Dialog 1 is dismissed after the switch, so it closes whichever item was picked. The
          // confirmation dialog from case 0 uses a resource id as its dialog id rather than 1, so
          // this call does not close it.
          this.activity.dismissDialog(1);
     }
}
