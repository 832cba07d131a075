/*
 * Drives the souvenir screens end to end with the harness from AppTestCase: sign in, tap the
 * dashboard's souvenir button, then follow each started activity with next. The online test checks
 * that the fetched souvenirs land in GeocacheDatabase and that the list, details and full-screen
 * screens show them. It also checks that a tap marks a souvenir viewed, then cuts the network and
 * reopens the list from storage. The offline test cuts the network before anything has been
 * fetched in the test and expects a toast and a closing list.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Souvenir;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Souvenirs: fetched from the dashboard into the database, listed, shown in detail and full screen. */
public class SouvenirTest extends AppTestCase {

  /**
   * Clearing the shadowed ConnectivityManager's active network info makes the app see no
   * connection for the rest of the test; the test server itself keeps running.
   */
  private static void goOffline() {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
  }

  /**
   * Builds the expected path of a downloaded image: the activity's cache directory, with the
   * URL-encoded URL as the file name, so each URL maps to one file.
   */
  private static File cached(android.app.Activity activity, String url) {
    return new File(activity.getCacheDir() + "/" + URLEncoder.encode(url));
  }

  @Test
  public void fetchesListsAndShowsSouvenirs() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.souvenirs).performClick();
    SouvenirListActivity list = next(dashboard, SouvenirListActivity.class);

    // Alice's one find (in Washington) earned "First Find" and "Washington"; both are stored.
    List<String> titles = new ArrayList<String>();
    // Reads straight from the database rather than from the list, so the check covers what was
    // stored, not only what is shown.
    for (Souvenir s : new GeocacheDatabase().getSouvenirs()) {
      titles.add(s.getTitle());
    }
    assertTrue(titles.contains("First Find"));
    assertTrue(titles.contains("Washington"));
    // The size check turns the two contains checks into "exactly these two", which rules out
    // duplicates from the fetch.
    assertEquals(2, titles.size());
    ListView listView = (ListView) list.findViewById(R.id.list);
    assertEquals(2, listView.getAdapter().getCount());
    // The first row's title is taken from the activity's own list, because the test does not fix
    // which of the two souvenirs sorts first.
    String firstTitle = list.souvenirs.get(0).getTitle();
    android.view.View row = listView.getAdapter().getView(0, null, listView);
    assertEquals(firstTitle, ((TextView) row.findViewById(R.id.souvenirName)).getText().toString());
    // Before any tap, the row shows the new marker.
    assertEquals(android.view.View.VISIBLE, row.findViewById(R.id.souvenirNewImage).getVisibility());
    // A non-empty cache file counts as the finished thumbnail download; the check is polled
    // because the file is not complete when the list appears.
    waitFor("the thumbnail", () -> cached(list, list.souvenirs.get(0).getThumbPath()).length() > 0);

    // A tap marks the souvenir viewed and opens its details; the full image is downloaded.
    listView.performItemClick(row, 0, 0);
    SouvenirDetailsActivity details = next(list, SouvenirDetailsActivity.class);
    assertEquals(firstTitle, details.findTextView(R.id.souvenirName).getText().toString());
    for (Souvenir s : new GeocacheDatabase().getSouvenirs()) {
      // Exactly one souvenir, the tapped one, is viewed afterwards; every other stored souvenir
      // must still be unviewed.
      assertEquals(s.getTitle().equals(firstTitle), s.isViewed());
    }
    String html = shadowOf((WebView) details.findViewById(R.id.souvenirCreatedByView)).getLastLoadData().data;
    assertTrue(html, html.contains("About this souvenir"));
    // The expected wording depends on which souvenir ended up first, so either description is
    // accepted.
    assertTrue(html, html.contains(firstTitle.equals("First Find") ? "first geocache find" : "Washington"));
    android.view.View button = details.findViewById(R.id.buttonDisplaySouvenir);
    // The display button stays disabled until the full image has arrived, so its enabled state
    // serves as the download signal.
    waitFor("the full image", button::isEnabled);

    button.performClick();
    SouvenirFullScreenActivity full = next(details, SouvenirFullScreenActivity.class);
    ImageView image = (ImageView) full.findViewById(R.id.souvenirFullImage);
    assertTrue(image.getDrawable() instanceof BitmapDrawable);
    // The full-screen view must hold a decoded bitmap, and its width of 128 is checked against the
    // served image.
    assertEquals(128, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
    assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, full.getRequestedOrientation());

    // Offline, the dashboard's button lists what is stored without asking the server.
    goOffline();
    dashboard.findViewById(R.id.souvenirs).performClick();
    SouvenirListActivity offline = next(dashboard, SouvenirListActivity.class);
    assertEquals(2, ((ListView) offline.findViewById(R.id.list)).getAdapter().getCount());
    // Unlike the empty offline case below, a list that has stored souvenirs stays open.
    assertFalse(offline.isFinishing());
  }

  @Test
  public void offlineWithNothingStoredSaysSoAndCloses() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    goOffline();
    dashboard.findViewById(R.id.souvenirs).performClick();
    SouvenirListActivity list = next(dashboard, SouvenirListActivity.class);
    // With no connection and nothing stored, the list shows this toast and finishes at once, so no
    // empty screen is left open.
    assertNotNull(ShadowToast.getLatestToast());
    assertEquals("You do not have any souvenirs.", ShadowToast.getTextOfLatestToast());
    assertTrue(list.isFinishing());
  }
}
