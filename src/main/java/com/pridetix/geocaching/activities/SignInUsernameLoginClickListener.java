/*
 * Creates an account tied to the activity's facebookAccessToken. After clearing sign-in username
 * errors and checking the network, it reads the username, email and newsletter box from the create
 * form, and requires only a non-blank username. It then shows progress, disables the sign-in
 * button and runs a CreateSocialMediaAccountTask registered with accountTaskHolder.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.task.CreateSocialMediaAccountTask;

final class SignInUsernameLoginClickListener implements View.OnClickListener
{
     final SignInActivity activity;

     SignInUsernameLoginClickListener(SignInActivity activity)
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
               EditText usernameView = (EditText) this.activity.createUsername;
               String username = usernameView.getText().toString()
                         .trim();
               EditText emailView = (EditText) this.activity.createEmail;
               // Both the username and the email are trimmed. The email is not checked here and
               // may be empty.
               String email = emailView.getText().toString()
                         .trim();
               CheckBox newsletterCheckBox = (CheckBox) this.activity.newsletterCheckBox;
               boolean newsletter = newsletterCheckBox.isChecked();
               if (username.trim().equals(""))
               {
                    // A blank username is reported as a field error, not a dialog, and no task
                    // starts.
                    SignInActivity.displayUsernameError(this.activity, R.string.username_required);

               } else
               {
                    ActivityUtils.showProgress(this.activity);

                    // In this flow it is the sign-in button, not the create button, that is
                    // disabled while the task runs.
                    Button signInButton = (Button) this.activity.signInButton;
                    signInButton.setEnabled(false);

                    CreateSocialMediaAccountTask task = new CreateSocialMediaAccountTask(email, username,
                                                                                         this.activity.facebookAccessToken, newsletter);

                    this.activity.accountTaskHolder.addListener(task);
                    task.execute();
               }
          }
     }
}
