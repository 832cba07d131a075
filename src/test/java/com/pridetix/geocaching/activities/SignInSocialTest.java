package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.task.SocialMediaLoginTask;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * Social sign-in through the com.a.b stand-in, whose token the server has not seen: the server
 * answers "no account" (151), and the form then creates an account or links an existing one.
 */
public class SignInSocialTest extends AppTestCase {

  private SignInActivity signInWithFacebook() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInFacebookButton).performClick();
    waitFor("the new-account form", () -> signIn.findViewById(R.id.newAccountLayout) != null
        && signIn.findViewById(R.id.newAccountLayout).getVisibility() == View.VISIBLE);
    assertNotNull(signIn.facebookAccessToken);
    assertTrue(CurrentUser.isGuestUser());
    return signIn;
  }

  /** Signs in again with the same social token, as a later session would. */
  private static String accountOfToken(String token) throws Exception {
    CurrentUser.clearSession();
    Object status = new SocialMediaLoginTask(token).execute().get(15, TimeUnit.SECONDS);
    assertEquals(0, status);
    return CurrentUser.getUsername();
  }

  @Test
  public void createsAnAccountForTheSocialUser() throws Exception {
    SignInActivity signIn = signInWithFacebook();
    ((EditText) signIn.findViewById(R.id.createUsername)).setText("erin");
    ((EditText) signIn.findViewById(R.id.createEmail)).setText("erin@example.org");
    signIn.findViewById(R.id.createAccountButton).performClick();
    next(signIn, DashboardActivity.class);
    assertEquals("erin", CurrentUser.getUsername());

    assertEquals("erin", accountOfToken(signIn.facebookAccessToken));
  }

  @Test
  public void linksTheSocialUserToAnExistingAccount() throws Exception {
    SignInActivity signIn = signInWithFacebook();
    signIn.findViewById(R.id.signInTab).performClick();
    assertEquals(View.VISIBLE, signIn.findViewById(R.id.signInLayout).getVisibility());
    ((EditText) signIn.findViewById(R.id.signInUsername)).setText("bob");
    ((EditText) signIn.findViewById(R.id.signInPassword)).setText("bob-pass-2");
    signIn.findViewById(R.id.signInButton).performClick();
    next(signIn, DashboardActivity.class);
    assertEquals("bob", CurrentUser.getUsername());

    assertEquals("bob", accountOfToken(signIn.facebookAccessToken));
  }

  /** A wrong password while linking, an empty username and no network are told on the screen. */
  @Test
  public void mistakesOnTheSocialFormsAreShown() {
    SignInActivity signIn = signInWithFacebook();
    ((EditText) signIn.findViewById(R.id.createUsername)).setText(" ");
    signIn.findViewById(R.id.createAccountButton).performClick();
    assertEquals("A username is required.", ((TextView) signIn.findViewById(R.id.username_error_msg)).getText().toString());

    signIn.findViewById(R.id.signInTab).performClick();
    ((EditText) signIn.findViewById(R.id.signInUsername)).setText("bob");
    ((EditText) signIn.findViewById(R.id.signInPassword)).setText("wrong");
    signIn.findViewById(R.id.signInButton).performClick();
    waitFor("the error dialog", () -> Integer.valueOf(R.string.incorrect_username_or_password)
        .equals(shadowOf(signIn).getLastShownDialogId()));
    assertTrue(CurrentUser.isGuestUser());
    assertNull(shadowOf(signIn).getNextStartedActivity());

    SignInActivity again = startApp();
    shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    again.findViewById(R.id.signInFacebookButton).performClick();
    assertEquals(Integer.valueOf(R.string.Global_error_no_network), shadowOf(again).getLastShownDialogId());
    assertNull(again.facebookAccessToken);
    assertFalse(again.isFinishing());
  }
}
