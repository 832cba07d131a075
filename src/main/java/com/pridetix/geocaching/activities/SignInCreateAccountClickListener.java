/*
 * Starts standard account creation from the sign-in screen. It clears errors on the
 * create-username field and shows the no-network dialog when NetUtils reports no network.
 * Otherwise it reads the username, password, email and newsletter box. If
 * SignInActivity.validateNewAccount accepts them, it shows progress, disables the create button
 * and runs a CreateStandardAccountTask registered with the activity's accountTaskHolder.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.task.CreateStandardAccountTask;

final class SignInCreateAccountClickListener implements View.OnClickListener
{
     final SignInActivity activity;

     SignInCreateAccountClickListener(SignInActivity activity)
     {
          this.activity = activity;
     }

     @Override
     public final void onClick(View view)
     {
          SignInActivity.clearFieldErrors(this.activity, this.activity.createUsername);

          if (!NetUtils.isNetworkAvailable())
          {
               this.activity.showDialog(R.string.Global_error_no_network);

          } else
          {
               EditText usernameView = (EditText) this.activity.createUsername;
               // Only the username is trimmed. The password and email go to validation and to the
               // task exactly as typed, so surrounding spaces in them are kept.
               String username = usernameView.getText().toString()
                         .trim();
               EditText passwordView = (EditText) this.activity.createPassword;
               String password = passwordView.getText().toString();
               EditText emailView = (EditText) this.activity.createEmail;
               String email = emailView.getText().toString();
               CheckBox newsletterCheckBox = (CheckBox) this.activity.newsletterCheckBox;
               boolean newsletter = newsletterCheckBox.isChecked();
               boolean valid = SignInActivity.validateNewAccount(this.activity, username, password, email);
               // When validation fails, nothing more happens here; no progress is shown and the
               // button stays enabled.
               if (valid)
               {
                    ActivityUtils.showProgress(this.activity);

                    Button createAccountButton = (Button) this.activity.createAccountButton;
                    // The button is disabled before the task starts, so a second tap cannot start
                    // another creation from this button.
                    createAccountButton.setEnabled(false);

                    CreateStandardAccountTask task = new CreateStandardAccountTask(email, username, password, newsletter);
                    this.activity.accountTaskHolder.addListener(task);
                    task.execute();
               }
          }
     }
}
