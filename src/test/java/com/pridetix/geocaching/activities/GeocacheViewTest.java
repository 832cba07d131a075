/*
 * Opens caches by code through the shared test base and checks what the cache screen shows, where
 * its data comes from, and how an update picks up newer logs from the server. Small static helpers
 * read text, layer counts and alert messages, and GeocacheViewLinksTest reuses text, goOffline and
 * alertMessage. Loads that finish later are awaited with waitFor before any assertion reads the
 * screen. logOnServer and post talk to the test server over plain HTTP, adding a log on the server
 * side so that the update test has something new to fetch.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Viewing a cache reached by its code from the dashboard, and updating it from the server. */
public class GeocacheViewTest extends AppTestCase {

  static String text(android.app.Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  static void goOffline() {
    // Clearing the active network makes the connectivity service report no connection.
    shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
        .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
  }

  /** The message of the alert shown after the progress dialogs. */
  static String alertMessage() {
    // ProgressDialog extends AlertDialog, so the wait skips progress dialogs and stops only when a
    // plain alert is the latest one.
    waitFor("an alert", () -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
    return shadowOf(alert).getMessage().toString();
  }

  static int layers(GeocacheViewActivity view) {
    // The cache image is a LayerDrawable, and each extra state, such as inactive, adds a layer on
    // top of the type icon.
    return ((LayerDrawable) ((ImageView) view.findViewById(R.id.CacheImage)).getDrawable()).getNumberOfLayers();
  }

  @Test
  public void showsTheCacheFromTheSearch() {
    GeocacheViewActivity view = openCache("GC1A001");
    assertEquals("Pike Place Pennies", text(view, R.id.cacheTitle));
    assertEquals("by carol (GC1A001)", text(view, R.id.cacheSubTitle));
    assertEquals(1, layers(view)); // the type icon alone: neither found nor inactive
    assertEquals("12", text(view, R.id.favPoints));
    assertEquals("Apr 14, 2012", text(view, R.id.CacheHiddenDate));
    // the last visit (2024-06-10, UTC) is shown in the device's zone
    assertEquals(DateFormat.getDateInstance().format(new Date(1717977600000L)), text(view, R.id.CacheLastFoundDate));
    // Minutes come from the decimal part: 0.6097 × 60 = 36.582, shown after the zero-padded 047°.
    assertEquals("N047°36.582'", text(view, R.id.cacheLatitudeOrientation)
        + text(view, R.id.cacheLatitudeDegree) + text(view, R.id.cacheLatitudeMinSec));
    // For the longitude, 0.3422 × 60 = 20.532 minutes, with W standing for the negative sign.
    assertEquals("W122°20.532'", text(view, R.id.cacheLogitudeOrientation)
        + text(view, R.id.cacheLogitudeDegree) + text(view, R.id.cacheLogitudeMinSec));
    assertEquals("Recent Logs (2)", text(view, R.id.LogsText));
    assertEquals("Inventory (0)", text(view, R.id.InventoryText));
    // With an empty inventory the trackables block is hidden.
    assertEquals(View.GONE, view.findViewById(R.id.cacheTrackablesInfo).getVisibility());
    // Opening a cache from the search leaves a copy of it in the cache database.
    assertTrue(new GeocacheDatabase(DatabaseLocation.Cache).hasGeocache("GC1A001"));
  }

  @Test
  public void opensListedCachesFromTheDatabaseOrTheServer() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.CacheFindNearByRow).performClick();
    GeocacheListActivity list = next(view, GeocacheListActivity.class);
    // Row 1 in this list is GC1A00C, the second code in the nearby search's order, and row 0 is
    // GC1A001.
    ListView rows = (ListView) list.findViewById(R.id.list);
    // GC1A00C is in no database: it is downloaded and kept in the cache database
    rows.performItemClick(null, 1, 0);
    GeocacheViewActivity downloaded = next(list, GeocacheViewActivity.class);
    // The downloaded screen fills its labels only once the load ends, so the wait keys on the
    // inventory label getting any text.
    waitFor("the downloaded cache", () -> text(downloaded, R.id.InventoryText).length() > 0);
    assertEquals("Space Needle Shadow", text(downloaded, R.id.cacheTitle));
    assertEquals("Inventory (1)", text(downloaded, R.id.InventoryText));
    assertTrue(downloaded.findViewById(R.id.HintRow).isEnabled());
    assertTrue(new GeocacheDatabase(DatabaseLocation.Cache).hasGeocache("GC1A00C"));
    // GC1A001 was stored by the first search: it is read back from the cache database
    rows.performItemClick(null, 0, 0);
    GeocacheViewActivity stored = next(list, GeocacheViewActivity.class);
    waitFor("the stored cache", () -> text(stored, R.id.LogsText).length() > 0);
    assertEquals("Recent Logs (2)", text(stored, R.id.LogsText));
    assertTrue(stored.findViewById(R.id.HintRow).isEnabled());
  }

  @Test
  public void archivedCacheHidesItsCoordinates() {
    GeocacheViewActivity view = openCache("GC1A00B");
    assertEquals("Harbour Bridge Webcam", text(view, R.id.cacheTitle));
    assertEquals("???°", text(view, R.id.cacheLatitudeDegree));
    assertFalse(view.findViewById(R.id.NavigateToCacheRow).isEnabled());
    assertEquals(2, layers(view)); // the type icon and the "inactive" layer
  }

  @Test
  public void updateFetchesTheCacheAgain() throws Exception {
    GeocacheViewActivity view = openCache("GC1A001");
    // The server gains a third log for the cache after the screen has loaded its two. The photo
    // string is empty, so no image is sent.
    logOnServer(server.getBaseUrl(), "GC1A001", "");
    shadowOf(view).clickMenuItem(R.id.menuitemUpdate);
    // The update finishes later, so the test waits for the label instead of reading it at once.
    waitFor("the new log count", () -> text(view, R.id.LogsText).equals("Recent Logs (3)"));
    assertEquals("Jan 1, 2025", text(view, R.id.CacheLastFoundDate));
    // After the update, the cache database holds three logs for this cache.
    assertEquals(3, new GeocacheDatabase(DatabaseLocation.Cache).countGeocacheLogs("GC1A001"));
  }

  @Test
  public void updateWithoutNetworkShowsTheError() {
    GeocacheViewActivity view = openCache("GC1A001");
    // The cache loads while the device is online; only the update request meets the missing
    // network.
    goOffline();
    shadowOf(view).clickMenuItem(R.id.menuitemUpdate);
    assertEquals(view.getString(R.string.Global_error_connecting_to_geocaching_dot_com), alertMessage());
  }

  /** bob logs a find of the cache on 2025-01-01 through the server's API, with a photo if given. */
  static void logOnServer(String base, String code, String photoBase64) throws Exception {
    // The regex keeps only the access token from the login response. If the key is absent,
    // replaceAll matches nothing and returns the whole body. Because . does not match line breaks,
    // the response must be on one line.
    String token = post(base + "/AccountV3/AccountServicePublic.svc/Login",
        "{\"UserName\":\"bob\",\"Password\":\"bob-pass-2\"}")
        .replaceAll(".*\"PridetixAccessToken\":\"([^\"]+)\".*", "$1");
    // The JSON body is built by hand, and ImageData is appended only for a non-empty photo string.
    post(base + "/LiveV6/Geocaching.svc/CreateFieldNoteAndPublish", "{\"AccessToken\":\"" + token
        + "\",\"CacheCode\":\"" + code + "\",\"WptLogTypeId\":2,\"Note\":\"Found again\",\"PromoteToLog\":true,"
        + "\"UTCDateLogged\":\"/Date(1735732800000)/\"" + (photoBase64.isEmpty() ? "" : ",\"ImageData\":{\"FileCaption\":"
        + "\"Cache in hand\",\"FileDescription\":\"\",\"base64ImageData\":\"" + photoBase64 + "\"}") + "}");
  }

  private static String post(String url, String body) throws Exception {
    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
    // Enabling output makes HttpURLConnection send a POST carrying the body written below.
    c.setDoOutput(true);
    try (OutputStream out = c.getOutputStream()) { out.write(body.getBytes(StandardCharsets.UTF_8)); }
    // Reading the input stream completes the request and returns the whole response as UTF-8 text;
    // an error status makes it throw instead.
    try (InputStream in = c.getInputStream()) { return new String(in.readAllBytes(), StandardCharsets.UTF_8); }
  }
}
