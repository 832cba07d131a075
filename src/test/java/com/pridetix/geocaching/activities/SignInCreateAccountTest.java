/*
 * Exercises the sign-in screen's new-account form against the test server; small helpers type into
 * fields, read error texts and check visibility. One test creates an account and then proves the
 * server kept it by signing in again. Another shows that errors for empty fields appear and vanish
 * as soon as text is typed. A third runs the server-side username check when the username field
 * loses focus, and a fourth shows an email the server already knows being refused on its own
 * field. In every failure case the user stays a guest.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;

import org.junit.Test;

/** Creating a standard account on the sign-in screen's new-account form. */
public class SignInCreateAccountTest extends AppTestCase {

  /**
   * Fails at once if the button does not reveal the form, so every test starts from a visible
   * form.
   */
  private SignInActivity openNewAccountForm() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.newAccountButton).performClick();
    assertEquals(View.VISIBLE, signIn.findViewById(R.id.newAccountLayout).getVisibility());
    return signIn;
  }

  private static void type(SignInActivity signIn, int field, String text) {
    ((EditText) signIn.findViewById(field)).setText(text);
  }

  private static boolean shown(SignInActivity signIn, int view) {
    return signIn.findViewById(view).getVisibility() == View.VISIBLE;
  }

  private static String text(SignInActivity signIn, int view) {
    return ((TextView) signIn.findViewById(view)).getText().toString();
  }

  @Test
  public void createsAnAccountAndOpensTheDashboard() {
    SignInActivity signIn = openNewAccountForm();
    type(signIn, R.id.createUsername, "newbie");
    type(signIn, R.id.createPassword, "newbie-pass");
    type(signIn, R.id.createEmail, "newbie@example.org");
    // Creating the account signs the user in and moves to the dashboard, so the current user is no
    // longer a guest.
    signIn.findViewById(R.id.createAccountButton).performClick();
    next(signIn, DashboardActivity.class);
    assertEquals("newbie", CurrentUser.getUsername());
    assertFalse(CurrentUser.isGuestUser());

    // The server keeps the account: it signs in again with the chosen password.
    CurrentUser.clearSession();
    signIn("newbie", "newbie-pass");
    assertEquals("newbie", CurrentUser.getUsername());
  }

  /** Empty fields show every field's error, and typing clears each one. */
  @Test
  public void emptyFieldsShowTheirErrorsUntilTypedIn() {
    SignInActivity signIn = openNewAccountForm();
    signIn.findViewById(R.id.createAccountButton).performClick();
    // settle lets the error rows update. The password message is about length, because an empty
    // password fails the 2-character minimum.
    settle();
    assertEquals("A username is required.", text(signIn, R.id.username_error_msg));
    assertEquals("Must be at least 2 characters long.", text(signIn, R.id.password_error_msg));
    assertEquals("An email address is required.", text(signIn, R.id.email_error_msg));
    assertTrue(shown(signIn, R.id.FormRowErrorMsgUsername) && shown(signIn, R.id.FormRowErrorMsgPassword)
        && shown(signIn, R.id.FormRowErrorMsgEmail));
    assertTrue(CurrentUser.isGuestUser());

    // One character in each field hides all three error rows, although "p" is still shorter than
    // the 2-character minimum reported earlier.
    type(signIn, R.id.createUsername, "n");
    type(signIn, R.id.createPassword, "p");
    type(signIn, R.id.createEmail, "e");
    assertFalse(shown(signIn, R.id.FormRowErrorMsgUsername) || shown(signIn, R.id.FormRowErrorMsgPassword)
        || shown(signIn, R.id.FormRowErrorMsgEmail));
  }

  /** Leaving the username field checks the name with the server. */
  @Test
  public void usernameCheckOnFocusLossTellsATakenNameFromAFreeOne() {
    SignInActivity signIn = openNewAccountForm();
    View username = signIn.findViewById(R.id.createUsername);
    View password = signIn.findViewById(R.id.createPassword);
    // Focus is set explicitly because the check is started by the username field losing focus, not
    // by typing.
    assertTrue(username.requestFocus());
    type(signIn, R.id.createUsername, "Bob");
    assertTrue(password.requestFocus());
    // The server's answer arrives later, so the test polls for the error row; once the answer is
    // in, the progress bar must be hidden again.
    waitFor("the username check", () -> shown(signIn, R.id.FormRowErrorMsgUsername));
    assertEquals("That username is already in use.", text(signIn, R.id.username_error_msg));
    assertFalse(shown(signIn, R.id.progressBarUsername));

    username.requestFocus();
    type(signIn, R.id.createUsername, "newbie");
    // Editing the name hides the old taken-name error before any new check runs.
    assertFalse(shown(signIn, R.id.FormRowErrorMsgUsername));
    password.requestFocus();
    // A free name ends with the success icon shown and no error row.
    waitFor("the username check", () -> shown(signIn, R.id.successIconUsername));
    assertFalse(shown(signIn, R.id.FormRowErrorMsgUsername));
  }

  @Test
  public void anEmailInUseIsRefusedOnItsField() {
    SignInActivity signIn = openNewAccountForm();
    type(signIn, R.id.createUsername, "newbie");
    type(signIn, R.id.createPassword, "newbie-pass");
    type(signIn, R.id.createEmail, "alice@example.org");
    signIn.findViewById(R.id.createAccountButton).performClick();
    // Only the server finds the email clash, on submit; afterwards the button is enabled again, so
    // the user can correct the email and retry.
    waitFor("the email error", () -> shown(signIn, R.id.FormRowErrorMsgEmail));
    assertEquals("An account with that email address already exists.", text(signIn, R.id.email_error_msg));
    assertTrue(signIn.findViewById(R.id.createAccountButton).isEnabled());
    assertTrue(CurrentUser.isGuestUser());
  }
}
