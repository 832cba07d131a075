/*
 * Tests TrackableListActivity in two modes. One is the signed-in user's inventory, fetched from
 * the test server, kept for offline use and refreshable from the menu. The other is a cache's
 * inventory, which offers no update item. Each refresh first posts a log to the server through
 * CreatePendingLogTest.api, then clicks the update item and polls until the list changes. Icons
 * are checked by their file in Photo's cache directory.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.Trackable;

import java.io.File;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class TrackableListTest extends AppTestCase {

  /**
   * Builds the row at a position through the adapter, with no recycled view, and returns the text
   * of one of its TextViews.
   */
  static String row(TrackableListActivity list, int position, int viewId) {
    ListView view = (ListView) list.findViewById(R.id.list);
    return ((TextView) view.getAdapter().getView(position, null, view).findViewById(viewId)).getText().toString();
  }

  @Test
  public void myInventoryComesFromTheServerWithIcons() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.trackable_inventory).performClick();
    TrackableListActivity list = next(dashboard, TrackableListActivity.class);

    assertEquals(2, list.trackables.size());
    assertEquals("Rusty the Robot", row(list, 0, R.id.trackableName));
    assertEquals("TB1A001 / RUSTY1", row(list, 0, R.id.trackableCode));
    assertEquals("Mini Moose", row(list, 1, R.id.trackableName));
    Trackable rusty = list.trackables.get(0);
    // Icon files are named by the URL-encoded icon URL inside Photo.getCachePhotoDir, so the
    // expected path can be built from the trackable alone.
    File icon = new File(Photo.getCachePhotoDir(list), URLEncoder.encode(rusty.getIconUrl()));
    waitFor("the icon download", icon::exists);
    // Once the file exists, loadPhoto must return a non-null result for the same URL.
    assertNotNull(Photo.loadPhoto(rusty.getIconUrl(), null));

    // Her dog tag comes home (logged elsewhere): the menu's update brings it from the server.
    CreatePendingLogTest.api(server, "CreateTrackableLog", "{'TravelBugCode':'TB1A004','LogType':19,'Note':'Home.'}");
    assertTrue(shadowOf(list).clickMenuItem(R.id.menuitemUpdate));
    ListView rows = (ListView) list.findViewById(R.id.list);
    // Polls the adapter's count until it reaches 3: the two stored trackables plus the one that
    // came home.
    waitFor("the refreshed inventory", () -> rows.getAdapter().getCount() == 3);
    assertTrue(list.trackables.stream().anyMatch(t -> t.getName().equals("Alice's Dog Tag")));
  }

  @Test
  public void anEmptyInventoryShowsTheTrackableTakenAfterAnUpdate() {
    DashboardActivity dashboard = signIn("carol", "carol-pass-3");
    dashboard.findViewById(R.id.trackable_inventory).performClick();
    TrackableListActivity list = next(dashboard, TrackableListActivity.class);
    // With nothing in the inventory, the list view is hidden and the empty text is shown instead.
    assertEquals(View.GONE, list.findViewById(R.id.list).getVisibility());
    assertEquals("There are no trackables to show.", ((TextView) list.findViewById(R.id.empty_list)).getText().toString());

    // As the following asserts show, this log moves the coin from cache GC1A00C into the user's
    // inventory, so the update has one row to show.
    CreatePendingLogTest.api(server, "CreateTrackableLog", "{'TrackingNumber':'GLOBE2','LogType':13,'CacheCode':'GC1A00C'}");
    assertTrue(shadowOf(list).clickMenuItem(R.id.menuitemUpdate));
    // The list becoming visible marks the finished refresh; the empty text must then be hidden.
    waitFor("the list", () -> list.findViewById(R.id.list).getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, list.findViewById(R.id.empty_list).getVisibility());
    assertEquals("Globetrotter Geocoin", row(list, 0, R.id.trackableName));
  }

  @Test
  public void offlineTheInventoryShowsWhatWasStored() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.trackable_inventory).performClick();
    next(dashboard, TrackableListActivity.class);
    // Stopping the server as well as cutting the network means the reopened list can only come
    // from storage.
    server.stop();
    shadowOf(dashboard.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

    dashboard.findViewById(R.id.trackable_inventory).performClick();
    TrackableListActivity list = next(dashboard, TrackableListActivity.class);
    assertEquals(2, list.trackables.size());
    assertEquals("Mini Moose", row(list, 1, R.id.trackableName));
    // An offline update leaves the two stored trackables in place.
    assertTrue(shadowOf(list).clickMenuItem(R.id.menuitemUpdate));
    settle();
    assertEquals(2, list.trackables.size());
  }

  @Test
  public void aCachesInventoryListsItsTrackables() {
    GeocacheViewActivity cache = openCache("GC1A00C");
    cache.findViewById(R.id.InventoryRow).performClick();
    TrackableListActivity list = next(cache, TrackableListActivity.class);
    assertEquals(1, list.trackables.size());
    assertEquals("Globetrotter Geocoin", row(list, 0, R.id.trackableName));
    // A cache's row shows only the code, without the " / " part seen in the inventory rows.
    assertEquals("TB1A002", row(list, 0, R.id.trackableCode));
    // A cache's list comes from what was stored with the cache, so it offers no update.
    Menu menu = new RoboMenu(list);
    // Both callbacks run in the order the framework uses before showing a menu, so the checked
    // visibility reflects any change made in either one.
    list.onCreateOptionsMenu(menu);
    list.onPrepareOptionsMenu(menu);
    assertFalse(menu.findItem(R.id.menuitemUpdate).isVisible());
  }
}
