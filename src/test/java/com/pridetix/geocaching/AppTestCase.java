package com.pridetix.geocaching;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.activities.DashboardActivity;
import com.pridetix.geocaching.activities.GeocacheViewActivity;
import com.pridetix.geocaching.activities.SignInActivity;
import com.pridetix.geocaching.boot.Bootstrap;
import com.pridetix.geocaching.util.NetUtils;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import apiserver.ApiServer;

/**
 * Base of the job tests: each test gets its own replacement API server on a free loopback port,
 * the app pointed at it, and helpers that drive the app the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

  protected ApiServer server;

  @Before
  public void startServer() throws Exception {
    // Android runs the AsyncTasks of an app whose target SDK is 12 or lower on the thread pool
    // (ActivityThread.handleBindApplication); Robolectric does not bind the app that way.
    if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion <= 12) {
      AsyncTask.setDefaultExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    server = new ApiServer(0);
    server.start();
    NetUtils.setServerOverride(server.getBaseUrl());
  }

  @After
  public void stopServer() {
    // Tasks that the test left running end here, not inside the next test.
    ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    long end = System.currentTimeMillis() + 10000;
    while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
      settle();
    }
    server.stop();
    NetUtils.setServerOverride(null);
  }

  /** Runs posted work while background tasks (real threads) go on, until the condition holds. */
  protected static void waitFor(String what, BooleanSupplier condition) {
    long end = System.currentTimeMillis() + 15000;
    while (System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    fail("timed out waiting for " + what);
  }

  /** Runs posted work for a short while, for steps that have nothing to wait for. */
  protected static void settle() {
    for (int i = 0; i < 10; i++) {
      shadowOf(Looper.getMainLooper()).idle();
      try {
        Thread.sleep(20);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
  }

  /** Starts an activity as Android does (create, start, resume). */
  protected static <T extends Activity> T start(Class<T> type, Intent intent) {
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  /** Waits until the activity starts another one, and starts that one. */
  protected static <T extends Activity> T next(Activity from, Class<T> expected) {
    Intent[] started = new Intent[1];
    waitFor(expected.getSimpleName() + " to start",
        () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
    assertNotNull(started[0].getComponent());
    assertEquals(expected.getName(), started[0].getComponent().getClassName());
    return start(expected, started[0]);
  }

  /** Searches the code from the dashboard and opens the cache's screen once it shows the cache. */
  protected static GeocacheViewActivity openCache(DashboardActivity dashboard, String code) {
    ((Spinner) dashboard.findViewById(R.id.searchType)).setSelection(1);
    settle();
    ((EditText) dashboard.findViewById(R.id.location_text)).setText(code);
    dashboard.findViewById(R.id.searchButton).performClick();
    GeocacheViewActivity view = next(dashboard, GeocacheViewActivity.class);
    waitFor("the cache", () -> ((TextView) view.findViewById(R.id.LogsText)).length() > 0);
    return view;
  }

  /** Signs in as alice and opens the cache found by its code from the dashboard. */
  protected static GeocacheViewActivity openCache(String code) {
    return openCache(signIn("alice", "alice-pass-1"), code);
  }

  /** The app's start for a new user: Bootstrap opens the sign-in screen. */
  protected static SignInActivity startApp() {
    Bootstrap bootstrap = Robolectric.buildActivity(Bootstrap.class).setup().get();
    return next(bootstrap, SignInActivity.class);
  }

  /** Starts the app, signs in with the existing-account form, and opens the dashboard. */
  protected static DashboardActivity signIn(String username, String password) {
    SignInActivity signIn = startApp();
    signIn.findViewById(R.id.signInButton).performClick();
    ((EditText) signIn.findViewById(R.id.signInUsername)).setText(username);
    ((EditText) signIn.findViewById(R.id.signInPassword)).setText(password);
    signIn.findViewById(R.id.signInButton).performClick();
    return next(signIn, DashboardActivity.class);
  }
}
