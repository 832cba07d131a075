/*
 * Covers password sign-in from the sign-in screen. A successful sign-in stores the user in memory
 * and in the CurrentUser preferences, and moves the guest's database over to the user's. A wrong
 * password and an empty field each keep the user a guest and show an error dialog. A sign-in still
 * running when the screen is recreated must report to the new screen; that test starts from
 * Bootstrap and builds sign-in through a controller, so it can call recreate.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.Bootstrap;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class SignInTest extends AppTestCase {

  /** Success stores the user (memory and preferences) and moves the guest's database to the user's. */
  @Test
  public void signInStoresTheUserAndMigratesTheGuestDatabase() {
    // Saving a group as a guest creates the guest's database file, named after the guest guid.
    new GeocacheDatabase().saveGeocacheGroup("GC1A001", "Saved as a guest");
    // The path is taken before sign-in, while the current guid is still the guest's.
    File guestDb = GEOApplication.getInstance().getDatabasePath(CurrentUser.getUserGuid() + ".db");
    assertTrue(guestDb.exists());

    DashboardActivity dashboard = signIn("alice", "alice-pass-1");

    String guid = "a11ce000-0000-4000-8000-000000001001";
    assertEquals(guid, CurrentUser.getUserGuid());
    assertEquals(57 + 1, CurrentUser.getFindCount()); // prior finds + GC1A002 in the seed
    assertEquals("alice", GEOApplication.getInstance().getSharedPreferences("CurrentUser", Context.MODE_PRIVATE)
        .getString("Username", null));
    assertFalse(CurrentUser.getOAuthToken().isEmpty());
    // The guest file is removed and its group appears in the user's database, which shows the
    // content was moved rather than dropped.
    assertFalse(guestDb.exists());
    assertEquals(List.of("Saved as a guest"), new GeocacheDatabase().getGroupNames());
    assertEquals("alice", ((TextView) dashboard.findViewById(R.id.logged_in_as)).getText().toString());
  }

  @Test
  public void wrongPasswordShowsItsErrorAndStaysSignedOut() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInButton).performClick();
    ((EditText) signIn.findViewById(R.id.signInUsername)).setText("alice");
    ((EditText) signIn.findViewById(R.id.signInPassword)).setText("not-her-password");
    signIn.findViewById(R.id.signInButton).performClick();

    waitFor("the error dialog", () -> Integer.valueOf(R.string.incorrect_username_or_password)
        .equals(shadowOf(signIn).getLastShownDialogId()));
    assertEquals("Incorrect username or password.",
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
    assertTrue(signIn.findViewById(R.id.signInButton).isEnabled());
    assertTrue(CurrentUser.isGuestUser());
    assertFalse(signIn.isFinishing());
    assertNull(shadowOf(signIn).getNextStartedActivity());
  }

  /** An empty field is caught on the screen, before any call. */
  @Test
  public void anEmptyFieldIsRefusedOnTheScreen() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInButton).performClick();
    ((EditText) signIn.findViewById(R.id.signInUsername)).setText("alice");
    signIn.findViewById(R.id.signInButton).performClick();
    // The dialog id is checked right after the click, with no waitFor, because the empty password
    // is refused without a call.
    assertEquals(Integer.valueOf(R.string.incorrect_username_or_password), shadowOf(signIn).getLastShownDialogId());
    assertTrue(signIn.findViewById(R.id.signInButton).isEnabled());
  }

  /** A sign-in still running when the screen is rotated reports to the new screen. */
  @Test
  public void signInRunningDuringRotationReachesTheNewScreen() {
    Bootstrap bootstrap = Robolectric.buildActivity(Bootstrap.class).setup().get();
    Intent[] started = new Intent[1];
    // A one-element array lets the lambda keep the started intent, and polling goes on until
    // Bootstrap has started the sign-in screen.
    waitFor("the sign-in screen", () -> (started[0] = shadowOf(bootstrap).getNextStartedActivity()) != null);
    // The intent Bootstrap sent is reused, so the sign-in screen is built from the same intent it
    // would have received.
    ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class, started[0]).setup();
    SignInActivity before = controller.get();
    before.findViewById(R.id.signInButton).performClick();
    ((EditText) before.findViewById(R.id.signInUsername)).setText("alice");
    ((EditText) before.findViewById(R.id.signInPassword)).setText("alice-pass-1");
    before.findViewById(R.id.signInButton).performClick();

    // recreate rebuilds the activity while sign-in is running; the new instance must finish and
    // start the dashboard once the call ends.
    SignInActivity after = controller.recreate().get();
    waitFor("the new screen to finish", after::isFinishing);
    assertEquals("alice", CurrentUser.getUsername());
    assertEquals(DashboardActivity.class.getName(), shadowOf(after).getNextStartedActivity().getComponent().getClassName());
  }
}
