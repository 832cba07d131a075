/*
 * Shows that a token the server no longer accepts ends the session. After sign-in, the test server
 * is replaced by a fresh instance that has never seen the app's token. A dashboard action must
 * then clear the user, finish the dashboard and open sign-in, both for a plain screen and for a
 * nearby search.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.util.NetUtils;

import org.junit.Test;

import apiserver.ApiServer;

/** A call answered with status 2 (not authorized) ends the session and returns to sign-in. */
public class SignInExpiredSessionTest extends AppTestCase {

  /** The server restarts and no longer knows the token the app holds. */
  private void forgetSessions() throws Exception {
    server.stop();
    server = new ApiServer(0);
    server.start();
    // Without pointing the app at the new server's base URL, calls would reach the stopped server
    // and fail for a different reason than a refused token.
    NetUtils.setServerOverride(server.getBaseUrl());
  }

  @Test
  public void aRefusedTokenSignsOutAndReturnsToSignIn() throws Exception {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    forgetSessions();

    dashboard.findViewById(R.id.souvenirs).performClick();
    SignInActivity signIn = next(dashboard, SignInActivity.class);

    assertTrue(dashboard.isFinishing());
    assertTrue(CurrentUser.isGuestUser());
    assertEquals("", CurrentUser.getOAuthToken());
    assertEquals("", CurrentUser.getUsername());
    assertTrue(signIn.findViewById(R.id.signInFacebookButton).isShown());
  }

  @Test
  public void aRefusedTokenDuringASearchReturnsToSignIn() throws Exception {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    // A location fix is set before the sessions are forgotten, so the nearby search has a position
    // and goes on to call the server.
    NavigateMapTest.fix(NavigateMapTest.HERE_LAT, NavigateMapTest.HERE_LON, 0);
    forgetSessions();

    dashboard.findViewById(R.id.find_nearby_geocaches).performClick();
    next(dashboard, SignInActivity.class);
    assertTrue(dashboard.isFinishing());
    assertEquals("", CurrentUser.getOAuthToken());
  }
}
