/*
 * Drives the offline-list features end to end under Robolectric. A nearby search's results are
 * saved under a name through the download service, and caches saved one by one into a named group
 * are opened and then deleted from the dashboard; the last test checks the dashboard's message
 * when no group exists. The static helpers build the shared start: nearbyResults signs in, feeds a
 * simulated GPS fix and opens the result list, and saveAs drives the save dialog and returns the
 * service intent, which the test then runs itself. Checks go through the screens and also straight
 * to GeocacheDatabase and GeocacheStore.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ListView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.services.FetchGeocachesService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class OfflineListTest extends AppTestCase {

  /** Signs in, runs the dashboard's nearby search and opens its result list. */
  static GeocacheListActivity nearbyResults() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    // A fresh fix with the current time and 5 m accuracy, pushed through the shadow
    // LocationManager, gives the nearby search a position without real hardware.
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(47.6205);
    fix.setLongitude(-122.3493);
    fix.setAccuracy(5);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) dashboard.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    dashboard.findViewById(R.id.find_nearby_geocaches).performClick();
    return next(dashboard, GeocacheListActivity.class);
  }

  /** Saves the shown list under the name through the menu's dialog; returns the service's intent. */
  static Intent saveAs(GeocacheListActivity list, String name) {
    shadowOf(list).clickMenuItem(R.id.menuitemSaveList);
    // The save menu item opens a dialog with a name field and a confirm button, so this must
    // follow the menu click directly for the latest dialog to be that one.
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.editText)).setText(name);
    dialog.findViewById(R.id.confirmButton).performClick();
    // Confirming starts a service rather than saving in place, and Robolectric only records
    // started services, so the caller must build and run the service from this intent.
    Intent started = shadowOf(list).getNextStartedService();
    assertNotNull(started);
    return started;
  }

  @Test
  public void savesTheResultListOfflineUnderAName() {
    GeocacheListActivity list = nearbyResults();
    // Taken before saving: the named group must later hold exactly this many caches, the whole
    // shown list.
    int count = GeocacheStore.getAll().size();
    assertTrue(count > 0);
    Intent started = saveAs(list, "Weekend");
    ServiceController<FetchGeocachesService> service =
        Robolectric.buildService(FetchGeocachesService.class, started).create();
    NotificationManager notifications = (NotificationManager) list.getSystemService(Context.NOTIFICATION_SERVICE);
    Notification shown = shadowOf(notifications).getNotification(1);
    assertNotNull(shown);
    assertEquals(DownloadGeocacheQueueActivity.class.getName(),
        shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    // Flags 0 and start id 1 begin the download; the work finishes in the background, hence the
    // waits that follow.
    service.startCommand(0, 1);
    waitFor("the list in the database",
        () -> new GeocacheDatabase().getGeocachesByGroup("Weekend").size() == count);
    waitFor("the service to stop itself", () -> shadowOf(service.get()).isStoppedBySelf());
    // Notification 1 must be gone once the service has stopped itself and been destroyed.
    service.destroy();
    assertNull(shadowOf(notifications).getNotification(1));
  }

  @Test
  public void opensAnOfflineListFromTheDashboardAndDeletesIt() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    for (String code : new String[] {"GC1A001", "GC1A003"}) { // saved from each cache's screen
      GeocacheViewActivity view = openCache(dashboard, code);
      view.findViewById(R.id.SaveCache).performClick();
      Dialog save = ShadowDialog.getLatestDialog();
      ((EditText) save.findViewById(R.id.editText)).setText("Weekend");
      save.findViewById(R.id.confirmButton).performClick();
      // RemoveCache becoming enabled is the sign that the background save has finished, so the
      // next cache is not opened too early.
      waitFor("the cache saved", () -> view.findViewById(R.id.RemoveCache).isEnabled());
    }
    GeocacheDatabase db = new GeocacheDatabase();
    dashboard.findViewById(R.id.offline_lists).performClick();
    AlertDialog chooser = (AlertDialog) ShadowDialog.getLatestDialog();
    // Item 0 is the only group, because both caches were saved under the same name.
    assertEquals("Weekend", chooser.getListView().getAdapter().getItem(0));
    shadowOf(chooser).clickOnItem(0);
    GeocacheListActivity list = next(dashboard, GeocacheListActivity.class);
    assertEquals("Weekend", list.getTitle().toString());
    ListView rows = list.findViewById(R.id.list);
    // Two rows, one for each cache saved into the group.
    assertEquals(2, rows.getAdapter().getCount());

    shadowOf(list).clickMenuItem(R.id.menuitemDeleteList);
    AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
    // Deleting asks first; the positive button confirms it.
    assertEquals(list.getString(R.string.are_you_sure_you_want_to_remove_this_list_question),
        shadowOf(confirm).getMessage().toString());
    confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    waitFor("the list to close", list::isFinishing);
    // With its only group deleted, the database has no group names left.
    assertTrue(db.getGroupNames().isEmpty());
  }

  @Test
  public void withNoOfflineListsTheDashboardSaysSo() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.offline_lists).performClick();
    AlertDialog info = (AlertDialog) ShadowDialog.getLatestDialog();
    assertEquals(dashboard.getString(R.string.info_no_geocache_lists), shadowOf(info).getMessage().toString());
    // No group means an info dialog and no list screen started.
    assertNull(shadowOf(dashboard).getNextStartedActivity());
  }
}
