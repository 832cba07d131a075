package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

/**
 * Closes sign-in and hands control back to the caller.
 */
final class SignInFinishDialogListener implements DialogInterface.OnClickListener
{
     final SignInActivity activity;

     SignInFinishDialogListener(SignInActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(DialogInterface dialog, int which)
     {
          // finish comes before openDashboard, so this activity is already finishing when control
          // returns.
          this.activity.finish();
          SignInActivity.openDashboard(this.activity);
     }
}
