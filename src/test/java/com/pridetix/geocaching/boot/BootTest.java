/*
 * Runs the launcher activity Bootstrap under Robolectric, using AppTestCase's helpers (signIn,
 * next, waitFor, settle) and its replacement server. A first start with no user is expected to
 * delete only the old file in the cache directory, create the Geocaching/Images folder, leave
 * cache summaries in SystemDatabase and hand over to sign-in. A signed-in start with a network
 * opens the dashboard and refreshes the profile in the background. That refresh picks up a
 * membership changed on the server and writes the .nomedia file. With no active network, the
 * dashboard opens and the stored profile stays as it was.
 */
package com.pridetix.geocaching.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.activities.DashboardActivity;
import com.pridetix.geocaching.database.SystemDatabase;
import com.pridetix.geocaching.model.CurrentUser;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start: Bootstrap's clean-up work, then sign-in for a new user or the dashboard. */
public class BootTest extends AppTestCase {

  /** Where NoMediaFileTask puts its file (the external storage differs per test). */
  private static File noMedia() {
    return new File(Environment.getExternalStorageDirectory(), "Geocaching/Images/.nomedia");
  }

  @Test
  public void newUserIsCleanedUpAndSentToSignIn() throws Exception {
    Context app = GEOApplication.getInstance();
    File stale = new File(app.getCacheDir(), "old-photo.jpg");
    File recent = new File(app.getCacheDir(), "new-photo.jpg");
    assertTrue(stale.createNewFile() && recent.createNewFile());
    // The stale file is dated 8 days back (8 × 24 × 3600 × 1000 = 691200000 ms), while the recent
    // one keeps the current time. Only the stale one is expected to be removed.
    assertTrue(stale.setLastModified(System.currentTimeMillis() - 8L * 24 * 3600 * 1000));

    Bootstrap bootstrap = Robolectric.buildActivity(Bootstrap.class).setup().get();
    next(bootstrap, com.pridetix.geocaching.activities.SignInActivity.class);

    assertTrue(bootstrap.isFinishing());
    assertFalse(stale.exists());
    assertTrue(recent.exists());
    assertTrue(new File(Environment.getExternalStorageDirectory(), "Geocaching/Images").isDirectory());
    assertFalse(SystemDatabase.getCacheSummaries().isEmpty());
    assertFalse(noMedia().exists()); // no profile refresh for a guest
  }

  /** A signed-in user's next start refreshes the profile (here: a membership changed meanwhile). */
  @Test
  public void signedInUserGoesToTheDashboardWithARefreshedProfile() {
    signIn("alice", "alice-pass-1");
    assertFalse(CurrentUser.isPaidMember());
    // The membership changes on the server after sign-in, so only a refresh made by the next start
    // can show it locally.
    server.setPremium("alice", true);

    Bootstrap bootstrap = Robolectric.buildActivity(Bootstrap.class).setup().get();
    DashboardActivity dashboard = next(bootstrap, DashboardActivity.class);

    // The refresh finishes some time after the dashboard opens, so the test polls instead of
    // asserting at once. Both the paid flag and the .nomedia file must appear.
    waitFor("the profile refresh", () -> CurrentUser.isPaidMember() && noMedia().exists());
    assertEquals("alice", ((TextView) dashboard.findViewById(R.id.logged_in_as)).getText().toString());
  }

  @Test
  public void offlineStartOpensTheDashboardWithoutARefresh() {
    signIn("alice", "alice-pass-1");
    server.setPremium("alice", true);
    Context app = GEOApplication.getInstance();
    // A null active network makes the device look offline to the app.
    shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

    Bootstrap bootstrap = Robolectric.buildActivity(Bootstrap.class).setup().get();
    next(bootstrap, DashboardActivity.class);
    // Pending work is run to the end first, so the checks below show that no refresh happened, not
    // merely that one had not finished yet.
    settle();

    // The premium flag set on the server is not seen, yet the user name from sign-in is still
    // there.
    assertFalse(CurrentUser.isPaidMember());
    assertFalse(noMedia().exists());
    assertEquals("alice", CurrentUser.getUsername());
  }
}
