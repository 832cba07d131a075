/*
 * Opens SignInHelpActivity for a result. The sign_in_help_activity_id resource is the request
 * code, so the sign-in activity can tell this result apart from others.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.view.View;

import com.pridetix.geocaching.R;

final class SignInHelpClickListener implements View.OnClickListener
{
     final SignInActivity activity;

     SignInHelpClickListener(SignInActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View v)
     {
          Intent startHelpActivity = new Intent(this.activity, SignInHelpActivity.class);
          this.activity.startActivityForResult(startHelpActivity, R.id.sign_in_help_activity_id);
     }
}
