/*
 * Starts the sign-in-then-link flow. It clears errors on the sign-in username and stops with the
 * no-network dialog when offline. It rejects a blank username or password with the
 * incorrect-credentials dialog. Otherwise it shows progress, disables the sign-in button and runs
 * an AccountSyncTask with the login_then_link_task id, registered with accountTaskHolder.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.task.AccountSyncTask;

final class SignInLinkAccountClickListener implements View.OnClickListener
{
     final SignInActivity activity;

     SignInLinkAccountClickListener(SignInActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View view)
     {
          SignInActivity.clearFieldErrors(this.activity, this.activity.signInUsername);

          if (!NetUtils.isNetworkAvailable())
          {
               this.activity.showDialog(R.string.Global_error_no_network);

          } else
          {
               EditText usernameView = (EditText) this.activity.signInUsername;
               String username = usernameView.getText().toString()
                         .trim();
               EditText passwordView = (EditText) this.activity.signInPassword;
               String password = passwordView.getText().toString();

               // Blank means empty after trimming. A password of three spaces is rejected here,
               // but a password with spaces around other characters is passed on untrimmed.
               if ((username.trim().equals("")) || (password.trim().equals("")))
               {
                    this.activity.showDialog(R.string.incorrect_username_or_password);

               } else
               {
                    ActivityUtils.showProgress(this.activity);

                    Button signInButton = (Button) this.activity.signInButton;
                    signInButton.setEnabled(false);

                    // The third argument, login_then_link_task, is the only difference from the
                    // password-login handler's task set-up.
                    AccountSyncTask task = new AccountSyncTask(username, password, R.id.login_then_link_task);
                    this.activity.accountTaskHolder.addListener(task);
                    task.execute();
               }
          }
     }
}
