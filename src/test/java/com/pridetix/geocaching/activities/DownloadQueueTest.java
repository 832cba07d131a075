/*
 * Tests the offline download queue. Saving result lists feeds FetchGeocachesService, whose
 * notification opens DownloadGeocacheQueueActivity with each download's status. runService creates
 * the service and registers its binder so the queue screen's bindService reaches it; openQueue
 * takes the content intent of notification 1; status reads one row's message. One test pauses the
 * service's worker looper so two downloads wait, cancels the second, then lets the first complete.
 * The other stops the server so the single download fails and no list is saved.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.services.FetchGeocachesService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

public class DownloadQueueTest extends AppTestCase {

  /** Creates the service for the intent and lets bindService reach it, as the system would. */
  static ServiceController<FetchGeocachesService> runService(Context context, Intent intent) {
    ServiceController<FetchGeocachesService> service =
        Robolectric.buildService(FetchGeocachesService.class, intent).create();
    // Unless the binder is registered for this component, Robolectric's bindService would not
    // connect the queue screen to the service created here.
    shadowOf((Application) context.getApplicationContext()).setComponentNameAndServiceForBindService(
        new ComponentName(context, FetchGeocachesService.class), service.get().onBind(intent));
    return service;
  }

  /** Opens the download queue the way the user does: from the service's notification. */
  static DownloadGeocacheQueueActivity openQueue(Context context) {
    NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    // The notification's PendingIntent is unwrapped to the intent it holds, so the queue opens
    // with the same extras a user's tap would give.
    Intent intent = shadowOf(shadowOf(notifications).getNotification(1).contentIntent).getSavedIntent();
    return start(DownloadGeocacheQueueActivity.class, intent);
  }

  static String status(DownloadGeocacheQueueActivity queue, int row) {
    ListView list = queue.findViewById(android.R.id.list);
    // Rows must be laid out before getChildAt can return them; row numbers follow the adapter's
    // order.
    shadowOf(list).populateItems();
    return ((TextView) list.getChildAt(row).findViewById(R.id.message)).getText().toString();
  }

  @Test
  public void watchesTheQueueAndCancelsOneDownload() {
    GeocacheListActivity list = OfflineListTest.nearbyResults();
    int count = GeocacheStore.getAll().size();
    Intent weekend = OfflineListTest.saveAs(list, "Weekend");
    Intent later = OfflineListTest.saveAs(list, "Later");
    ServiceController<FetchGeocachesService> service = runService(list, weekend);
    // Hold the service's worker so both downloads wait in the queue.
    Looper worker = ReflectionHelpers.getField(service.get(), "mServiceLooper");
    shadowOf(worker).pause();
    // The second argument is the start id: the first list starts as 1 and the second as 2.
    service.startCommand(0, 1);
    sleep(5); // queue ids are start times in ms
    // withIntent swaps in the second list's intent before it is started.
    service.withIntent(later).startCommand(0, 2);

    DownloadGeocacheQueueActivity queue = openQueue(list);
    assertEquals("Queued", status(queue, 0));
    assertEquals("Queued", status(queue, 1));
    ListView rows = queue.findViewById(android.R.id.list);
    View cancel = rows.getChildAt(1).findViewById(R.id.cancelButton);
    assertEquals("Later", ((TextView) rows.getChildAt(1).findViewById(R.id.title)).getText().toString());
    cancel.performClick();
    // The cancelled row hides its button at once, while the worker is still paused.
    assertEquals(View.GONE, cancel.getVisibility());

    shadowOf(worker).unPause();
    waitFor("the first list to complete", () -> "Completed".equals(status(queue, 0)));
    assertEquals("Canceled", status(queue, 1));
    GeocacheDatabase db = new GeocacheDatabase();
    // Only the first list is stored, with every cache from the results; the cancelled list stores
    // nothing.
    assertEquals(count, db.getGeocachesByGroup("Weekend").size());
    assertTrue(db.getGeocachesByGroup("Later").isEmpty());
  }

  @Test
  public void aDownloadThatCannotReachTheServerShowsFailed() {
    GeocacheListActivity list = OfflineListTest.nearbyResults();
    Intent weekend = OfflineListTest.saveAs(list, "Weekend");
    ServiceController<FetchGeocachesService> service = runService(list, weekend);
    // Stopping the server before the start command makes the download's request fail.
    server.stop();
    service.startCommand(0, 1);
    // The service stopping itself marks the end of the download, failed or not.
    waitFor("the download to end", () -> shadowOf(service.get()).isStoppedBySelf());
    assertEquals("Failed", status(openQueue(list), 0));
    assertTrue(new GeocacheDatabase().getGroupNames().isEmpty());
  }

  private static void sleep(long ms) {
    try {
      Thread.sleep(ms);
    } catch (InterruptedException e) {
      // An interrupt is turned into an assertion failure, so the helper needs no throws clause.
      throw new AssertionError(e);
    }
  }
}
