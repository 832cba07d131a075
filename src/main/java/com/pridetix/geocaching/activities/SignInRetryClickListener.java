/*
 * Button handler that brings the sign-in screen back to its form by calling showSignInForm on the
 * activity, whichever view was clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class SignInRetryClickListener implements View.OnClickListener
{
    final SignInActivity activity;

    SignInRetryClickListener(SignInActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        activity.showSignInForm();
    }
}
