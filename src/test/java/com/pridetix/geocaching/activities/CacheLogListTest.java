/*
 * Exercises a cache's log list against the test server. The list first shows the two logs stored
 * for the cache, and a reload replaces them with the server's first page of ten. The footer then
 * fetches the next page and disappears once a page comes back short, and a log with an image opens
 * the photo gallery. Without network, loading more only shows an error toast, and a failed reload
 * leaves the stored logs in place.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.InputStream;
import java.net.URL;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** A cache's logs: the stored ones, reloading all, loading more, and a log's photos. */
public class CacheLogListTest extends AppTestCase {

  private static String row(ListView list, int i, int id) {
    // Builds the row afresh from the adapter with no recycled view, so the text comes from the
    // adapter's data rather than from what is on screen.
    return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
  }

  @Test
  public void showsReloadsLoadsMoreAndOpensALogsPhotos() throws Exception {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.LogsRow).performClick();
    CacheLogListActivity logs = next(view, CacheLogListActivity.class);
    ListView list = (ListView) logs.findViewById(R.id.list);
    assertEquals("Recent logs", GeocacheViewTest.text(logs, R.id.titlebarTxt));
    waitFor("the stored logs", () -> logs.logs.size() == 2);
    assertEquals("dave", row(list, 0, R.id.logEntryLoggedBy));
    assertEquals("Quick find before lunch. TFTC!", row(list, 1, R.id.logEntryLogText));

    byte[] png;
    // The image bytes come from the test server and are sent base64-encoded with the tenth new
    // log.
    try (InputStream in = new URL(server.getBaseUrl() + "/files/photo-market.png").openStream()) {
      png = in.readAllBytes();
    }
    for (int i = 0; i < 10; i++) { // ten new logs on the server, the last one with a photo
      GeocacheViewTest.logOnServer(server.getBaseUrl(), "GC1A001", i < 9 ? "" : Base64.getEncoder().encodeToString(png));
    }
    // reload all: the first page of ten, newest first; the "more" footer stays
    shadowOf(logs).clickMenuItem(R.id.menuitemUpdate);
    // The list is disabled while loading, so waiting for it to be enabled again means the reload
    // has finished.
    waitFor("the reloaded logs", () -> logs.logs.size() == 10 && list.isEnabled());
    assertEquals("Found again", row(list, 0, R.id.logEntryLogText));
    assertEquals(1, list.getFooterViewsCount());
    // load more: the two older logs; the page is short, so the footer goes away
    logs.footerView.performClick();
    // Ten new logs plus the two stored ones make twelve on the server; the second page holds only
    // two, fewer than ten, so the footer is removed.
    waitFor("the older logs", () -> logs.logs.size() == 12 && list.isEnabled());
    assertEquals("dave", row(list, 10, R.id.logEntryLoggedBy));
    assertEquals(0, list.getFooterViewsCount());
    // Every log loaded so far is also stored in the cache database.
    assertEquals(12, new GeocacheDatabase(DatabaseLocation.Cache).getLogsForGeocache("GC1A001").size());

    // Index of the first log that has any image; the loop relies on one existing.
    int withPhoto = 0;
    while (logs.logs.get(withPhoto).getImages().isEmpty()) withPhoto++;
    list.performItemClick(null, withPhoto, 0);
    PhotoGalleryActivity gallery = next(logs, PhotoGalleryActivity.class);
    assertEquals("Cache in hand", GeocacheViewTest.text(gallery, R.id.comment));
  }

  @Test
  public void withoutNetworkLoadingMoreSaysSoAndAReloadKeepsTheStoredLogs() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.LogsRow).performClick();
    CacheLogListActivity logs = next(view, CacheLogListActivity.class);
    waitFor("the stored logs", () -> logs.logs.size() == 2);
    GeocacheViewTest.goOffline();
    logs.footerView.performClick();
    assertEquals(logs.getString(R.string.Global_error_no_network), ShadowToast.getTextOfLatestToast());
    // The footer stays after the error, so loading more can be retried.
    assertEquals(1, ((ListView) logs.findViewById(R.id.list)).getFooterViewsCount());

    shadowOf(logs).clickMenuItem(R.id.menuitemUpdate);
    waitFor("the failed reload", () -> logs.listView.isEnabled());
    // The failed reload left both stored logs in the database.
    assertEquals(2, new GeocacheDatabase(DatabaseLocation.Cache).getLogsForGeocache("GC1A001").size());
  }
}
