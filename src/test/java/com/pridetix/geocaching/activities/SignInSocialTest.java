/*
 * Tests social sign-in when the server has no account for the social token: pressing the social
 * button leaves the user a guest and shows the new-account form. From there, one test creates an
 * account and another links an existing one. accountOfToken then posts the token straight to the
 * server's social login endpoint to check which account the token now maps to. A further test
 * covers a blank username, a wrong password while linking and a missing network.
 */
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

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

/**
 * Social sign-in through the com.a.b stand-in, whose token the server has not seen: the server
 * answers "no account" (151), and the form then creates an account or links an existing one.
 */
public class SignInSocialTest extends AppTestCase {

  private SignInActivity signInWithFacebook() {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInFacebookButton).performClick();
    // findViewById may return null until the form is present, so the condition checks for null
    // before reading the visibility.
    waitFor("the new-account form", () -> signIn.findViewById(R.id.newAccountLayout) != null
        && signIn.findViewById(R.id.newAccountLayout).getVisibility() == View.VISIBLE);
    // The social token must already be held while the user is still a guest.
    assertNotNull(signIn.facebookAccessToken);
    assertTrue(CurrentUser.isGuestUser());
    return signIn;
  }

  /** The account that the server now signs the social token in to. */
  private String accountOfToken(String token) throws Exception {
    // Sends a JSON body holding only the token and reads Account.UserName from the reply; the
    // token is placed in the body unescaped, so it must need no JSON escaping.
    HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl()
        + "/AccountV3/AccountServicePublic.svc/SocialMediaLogin").openConnection();
    // setDoOutput with a body written through getOutputStream turns the request into a POST.
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) {
      out.write(("{\"SocialMediaAccessToken\":\"" + token + "\"}").getBytes(StandardCharsets.UTF_8));
    }
    // Reading the input stream completes the request, and an error status throws IOException here.
    JsonObject reply = JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
        .getAsJsonObject();
    return reply.getAsJsonObject("Account").get("UserName").getAsString();
  }

  @Test
  public void createsAnAccountForTheSocialUser() throws Exception {
    SignInActivity signIn = signInWithFacebook();
    ((EditText) signIn.findViewById(R.id.createUsername)).setText("erin");
    ((EditText) signIn.findViewById(R.id.createEmail)).setText("erin@example.org");
    signIn.findViewById(R.id.createAccountButton).performClick();
    DashboardActivity dashboard = next(signIn, DashboardActivity.class);
    assertEquals("erin", CurrentUser.getUsername());

    // The server now resolves the same social token to the new account.
    assertEquals("erin", accountOfToken(signIn.facebookAccessToken));

    // Signed out, the same social user signs in again to the account made for it.
    shadowOf(dashboard).clickMenuItem(R.id.menuitemSettings);
    SettingsActivity settings = next(dashboard, SettingsActivity.class);
    settings.findViewById(R.id.sign_out_button).performClick();
    SignInActivity again = next(settings, SignInActivity.class);
    assertTrue(CurrentUser.isGuestUser());
    again.findViewById(R.id.signInFacebookButton).performClick();
    next(again, DashboardActivity.class);
    assertEquals("erin", CurrentUser.getUsername());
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

    // Signing in from the social form links the token to the existing account.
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
    // The dialog id may still be null while the call runs, so the expected id is the side that
    // calls equals.
    waitFor("the error dialog", () -> Integer.valueOf(R.string.incorrect_username_or_password)
        .equals(shadowOf(signIn).getLastShownDialogId()));
    assertTrue(CurrentUser.isGuestUser());
    // No next activity was started, so the failed link left the user on the sign-in screen.
    assertNull(shadowOf(signIn).getNextStartedActivity());

    SignInActivity again = startApp();
    // With no active network, the social button shows the no-network dialog at once and no token
    // is obtained.
    shadowOf((ConnectivityManager) again.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    again.findViewById(R.id.signInFacebookButton).performClick();
    assertEquals(Integer.valueOf(R.string.Global_error_no_network), shadowOf(again).getLastShownDialogId());
    assertNull(again.facebookAccessToken);
    assertFalse(again.isFinishing());
  }
}
