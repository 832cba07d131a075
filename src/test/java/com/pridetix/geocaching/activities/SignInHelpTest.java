/*
 * Tests the help screen reached from sign-in, where a user asks for a password reset or a username
 * reminder by mail. openHelp keeps the sign-in activity in a field, so a recovered username can be
 * fed back to it as an activity result. Dialogs are checked by the id Robolectric records for the
 * last shown dialog and through the latest AlertDialog. The server's outbox shows which address
 * each mail went to. Further tests cover form errors, an unreachable server and a recovery that
 * finishes after the screen is recreated.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.util.NetUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;

/** Recovering a password or a username from the sign-in screen's help. */
public class SignInHelpTest extends AppTestCase {

  /**
   * Set by openHelp and read by the username test, which hands the help screen's result back to
   * this activity.
   */
  private SignInActivity signIn;

  private SignInHelpActivity openHelp() {
    signIn = startApp();
    signIn.findViewById(R.id.signInButton).performClick();
    signIn.findViewById(R.id.signInHelpButton).performClick();
    return next(signIn, SignInHelpActivity.class);
  }

  private static AlertDialog lastDialog() {
    return (AlertDialog) ShadowDialog.getLatestDialog();
  }

  private static String text(Activity activity, int view) {
    return ((TextView) activity.findViewById(view)).getText().toString();
  }

  /**
   * getLastShownDialogId returns an Integer that may be null, so the comparison starts from the
   * expected id and never unboxes a null.
   */
  private static boolean dialogAsked(Activity activity, int id) {
    return Integer.valueOf(id).equals(shadowOf(activity).getLastShownDialogId());
  }

  @Test
  public void recoversAPasswordByMail() {
    SignInHelpActivity help = openHelp();
    ((EditText) help.findViewById(R.id.username)).setText("alice");
    help.findViewById(R.id.resetPasswordButton).performClick();
    // The reset answers later, so the test polls until the instructions dialog id is recorded.
    waitFor("the instructions dialog", () -> dialogAsked(help, R.string.reset_password_instructions));

    ApiServer.Mail mail = server.getOutbox().get(0);
    assertEquals("alice@example.org", mail.to);
    // After a successful reset, the reset button stays disabled.
    assertFalse(help.findViewById(R.id.resetPasswordButton).isEnabled());
    // Confirming the dialog ends the help screen with RESULT_OK.
    lastDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor("the help screen to finish", help::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
  }

  @Test
  public void recoversAUsernameIntoTheSignInForm() {
    SignInHelpActivity help = openHelp();
    ((EditText) help.findViewById(R.id.email)).setText("bob@example.org");
    help.findViewById(R.id.recoverUsernameButton).performClick();
    waitFor("the help screen to finish", help::isFinishing);
    assertEquals("bob@example.org", server.getOutbox().get(0).to);

    assertEquals(Activity.RESULT_OK, shadowOf(help).getResultCode());
    // The result is handed to the sign-in screen by hand, with the help screen's result intent,
    // and the sign-in form then holds the recovered name.
    shadowOf(signIn).receiveResult(help.getIntent(), Activity.RESULT_OK, shadowOf(help).getResultIntent());
    assertEquals("bob", text(signIn, R.id.signInUsername));
  }

  /** An empty username, an unknown one and a malformed email are each told on the screen. */
  @Test
  public void mistakesAreShownAndCanBeRetried() {
    SignInHelpActivity help = openHelp();
    // An empty username is refused on the screen without a call, so the error row is visible right
    // after the click.
    help.findViewById(R.id.resetPasswordButton).performClick();
    assertEquals(View.VISIBLE, help.findViewById(R.id.FormRowErrorMsgForgotPassword).getVisibility());
    assertEquals("A username is required.", text(help, R.id.FormErrorMsgForgotPassword));

    ((EditText) help.findViewById(R.id.username)).setText("nobody-here");
    // Typing hides the error row at once.
    assertEquals(View.GONE, help.findViewById(R.id.FormRowErrorMsgForgotPassword).getVisibility());
    help.findViewById(R.id.resetPasswordButton).performClick();
    waitFor("the no-account dialog", () -> dialogAsked(help, R.string.error_account_does_not_exist_for_username));
    assertEquals("No account exists for that username.",
        shadowOf(lastDialog()).getMessage().toString());
    // After the no-account answer, the button is enabled again for a retry.
    assertTrue(help.findViewById(R.id.resetPasswordButton).isEnabled());

    ((EditText) help.findViewById(R.id.email)).setText("not-an-address");
    help.findViewById(R.id.recoverUsernameButton).performClick();
    waitFor("the email error", () -> help.findViewById(R.id.FormRowErrorMsgForgotUsername).getVisibility() == View.VISIBLE);
    assertEquals("That email address is not valid.", text(help, R.id.FormErrorMsgForgotUsername));
    // Neither failure sent any mail.
    assertTrue(server.getOutbox().isEmpty());
  }

  /** A recovery still running when the screen is rotated reports to the new screen. */
  @Test
  public void recoveryRunningDuringRotationReachesTheNewScreen() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInButton).performClick();
    signIn.findViewById(R.id.signInHelpButton).performClick();
    // The help screen is built through a controller instead of next, so it can be recreated, as on
    // rotation, while the recovery is still running.
    ActivityController<SignInHelpActivity> controller = Robolectric.buildActivity(SignInHelpActivity.class,
        shadowOf(signIn).getNextStartedActivity()).setup();
    ((EditText) controller.get().findViewById(R.id.email)).setText("bob@example.org");
    controller.get().findViewById(R.id.recoverUsernameButton).performClick();

    // recreate destroys and rebuilds the activity. The outcome must reach the new instance, whose
    // result intent carries the name under the key from R.string.recovered_username.
    SignInHelpActivity after = controller.recreate().get();
    waitFor("the new screen to finish", after::isFinishing);
    assertEquals("bob", shadowOf(after).getResultIntent().getStringExtra(after.getString(R.string.recovered_username)));
  }

  /** A failed connection shows the error dialog (the id the screen creates) and allows a retry. */
  @Test
  public void anUnreachableServerIsToldInADialog() {
    SignInHelpActivity help = openHelp();
    // The recovery call is sent to the loopback address on port 1, where the test expects the
    // connection to fail; the override is set after the screen opens.
    NetUtils.setServerOverride("http://127.0.0.1:1");
    ((EditText) help.findViewById(R.id.email)).setText("bob@example.org");
    help.findViewById(R.id.recoverUsernameButton).performClick();
    // The button being enabled again signals that the failed call was handled; the dialog's id and
    // message are checked after that.
    waitFor("the error dialog", () -> help.findViewById(R.id.recoverUsernameButton).isEnabled());
    assertTrue(dialogAsked(help, R.string.Global_error_communicating_with_geocaching_dot_com));
    assertEquals(help.getString(R.string.Global_error_connecting_to_geocaching_dot_com),
        shadowOf(lastDialog()).getMessage().toString());
    assertFalse(help.isFinishing());
  }
}
