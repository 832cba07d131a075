/*
 * Checks the trackable details screen reached from two places: the signed-in user's inventory and
 * a cache's inventory. It covers the shown fields and the about and goal rows, which open
 * HtmlViewActivity with the raw text in the "Html" extra. It also covers the link row, which
 * leaves the tracker URL on the clipboard, and the log list, which loads twenty logs per page and
 * shows a toast when offline. openRusty and text are package-level, so other tests can reuse the
 * same path.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;


import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TrackableDetailsTest extends AppTestCase {

  /**
   * Reads a TextView's text as a plain String so it can be compared with assertEquals; the cast
   * fails if the id names another kind of view.
   */
  static String text(android.app.Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** Signs in as alice and opens her first trackable (Rusty the Robot, owned by bob) from the inventory. */
  static TrackableDetailsActivity openRusty() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.trackable_inventory).performClick();
    TrackableListActivity list = next(dashboard, TrackableListActivity.class);
    ListView view = (ListView) list.findViewById(R.id.list);
    // Clicking through the ListView's shadow fires the list's item-click handling as a tap would,
    // and next then picks up the details screen it started.
    shadowOf(view).performItemClick(0);
    return next(list, TrackableDetailsActivity.class);
  }

  @Test
  public void showsTheTrackableWithAboutGoalAndLink() {
    TrackableDetailsActivity details = openRusty();
    // The title carries the same text that the inventory row shows for this trackable in
    // TrackableListTest.
    assertEquals("TB1A001 / RUSTY1", details.getTitle().toString());
    assertEquals("Rusty the Robot", text(details, R.id.trackableName));
    assertEquals("by bob", text(details, R.id.trackableUser));
    assertEquals("Last seen in the hands of alice", text(details, R.id.cacheLastSeenText));
    ImageView icon = (ImageView) details.findViewById(R.id.trackableImage);
    // The icon arrives after the screen appears, so the check is polled until the ImageView holds
    // a bitmap.
    waitFor("the icon", () -> icon.getDrawable() instanceof BitmapDrawable);

    details.findViewById(R.id.AboutThisTrackable).performClick();
    HtmlViewActivity about = next(details, HtmlViewActivity.class);
    assertEquals("About this trackable", about.getTitle().toString());
    // The HTML screen receives the description unchanged through the "Html" extra, so the
    // assertion reads the intent rather than the rendered page.
    assertEquals("A small tin robot.", about.getIntent().getStringExtra("Html"));
    details.findViewById(R.id.TrackableGoal).performClick();
    HtmlViewActivity goal = next(details, HtmlViewActivity.class);
    // The goal row opens a separate HtmlViewActivity instance, so next is called on details again.
    assertEquals("Visit every state.", goal.getIntent().getStringExtra("Html"));

    details.findViewById(R.id.ViewTrackableOnGeocachingDotCom).performClick();
    ClipboardManager clipboard = details.getSystemService(ClipboardManager.class);
    // Only the end of the copied link, the tracker query with the code, is checked, so the rest of
    // the URL can change without breaking the test.
    assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("tracker=TB1A001"));
  }

  @Test
  public void aTrackableInACacheWithoutDescriptionHasNoAboutRow() {
    GeocacheViewActivity cache = openCache("GC1A00C");
    cache.findViewById(R.id.InventoryRow).performClick();
    TrackableListActivity list = next(cache, TrackableListActivity.class);
    shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
    TrackableDetailsActivity details = next(list, TrackableDetailsActivity.class);
    // For a trackable sitting in a cache, the last-seen line names a geocache and the cache's code
    // appears in its own field.
    assertEquals("Last seen in geocache", text(details, R.id.cacheLastSeenText));
    assertEquals("GC1A00C", text(details, R.id.cacheCodeText));
    // Without a description the about row is disabled, while the goal row stays usable.
    assertFalse(details.findViewById(R.id.AboutThisTrackable).isEnabled());
    assertTrue(details.findViewById(R.id.TrackableGoal).isEnabled());
  }

  @Test
  public void logsArePagedTwentyAtATime() throws Exception {
    TrackableDetailsActivity details = openRusty();
    // Twenty-three posted logs plus the two the fixture already holds give 25, so the first page
    // fills with 20 and the second brings the remaining 5.
    for (int i = 1; i <= 23; i++) {
      CreatePendingLogTest.api(server, "CreateTrackableLog", "{'TravelBugCode':'TB1A001','LogType':4,'Note':'Note " + i + "'}");
    }
    details.findViewById(R.id.ViewTrackableLogs).performClick();
    TrackableLogListActivity logs = next(details, TrackableLogListActivity.class);
    waitFor("the first page", () -> logs.logs.size() == 20);
    assertEquals(View.VISIBLE, logs.moreButton.getVisibility());
    logs.moreButton.performClick();
    waitFor("the second page", () -> logs.logs.size() == 25);
    // Once all 25 are loaded, the more button is hidden.
    assertEquals(View.GONE, logs.moreButton.getVisibility());
    // Newest first: the last posted note leads, and index 23 falls among the fixture's older logs.
    assertEquals("Note 23", logs.logs.get(0).getLogText());
    assertEquals("Picked up at the market.", logs.logs.get(23).getLogText());
  }

  @Test
  public void logsWithoutNetworkSayNoNetwork() {
    TrackableDetailsActivity details = openRusty();
    shadowOf(details.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    details.findViewById(R.id.ViewTrackableLogs).performClick();
    TrackableLogListActivity logs = next(details, TrackableLogListActivity.class);
    // The toast appears only after the load has been tried, so it is polled; the log list must
    // stay empty.
    waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
    assertEquals(details.getString(R.string.Global_error_no_network), ShadowToast.getTextOfLatestToast());
    assertTrue(logs.logs.isEmpty());
  }
}
