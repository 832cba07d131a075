/*
 * Covers the dashboard's search paths and the web-link launch. Each test signs in, drives the
 * search-type spinner, text field and button through search, and reads results from GeocacheStore,
 * alert dialogs or toasts. Address searches go through GeocoderShadow, installed by @Config, whose
 * static results list the test sets before searching. waitForDialog polls, because errors come
 * from background work as alert dialogs.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 2-5 and 8: find nearby, by address, by cache code, a trackable, and a cache's web link. */
@Config(shadows = SearchTest.GeocoderShadow.class)
public class SearchTest extends AppTestCase {

  /**
   * Results for the Geocoder instances the app makes itself. ShadowGeocoder keeps its results per
   * instance and does not serve the blocking getFromLocationName the app calls.
   */
  @Implements(Geocoder.class)
  public static class GeocoderShadow {
    /**
     * Empty unless a test sets it, so an address search finds no place.
     */
    static List<Address> results = List.of();

    @Implementation
    protected List<Address> getFromLocationName(String name, int max) {
      // Caps the answer at max. For example, max 5 with one stored address returns that address,
      // and an empty list returns empty.
      return results.subList(0, Math.min(max, results.size()));
    }
  }

  static Address place(double lat, double lon) {
    // Only latitude and longitude are set on the address.
    Address a = new Address(Locale.US);
    a.setLatitude(lat);
    a.setLongitude(lon);
    return a;
  }

  /** The message of the alert dialog shown last. */
  static String dialogText() {
    // Fails if no alert dialog has been shown yet; waitForDialog checks for that first.
    return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
  }

  /** Waits until the latest alert dialog shows this message. */
  static void waitForDialog(String message) {
    waitFor("a dialog saying " + message,
        () -> ShadowAlertDialog.getLatestAlertDialog() != null && message.equals(dialogText()));
  }

  static List<String> codes(List<Geocache> caches) {
    List<String> out = new ArrayList<>();
    // Keeps the store's order, so the tests can assert the ranking.
    for (Geocache g : caches) out.add(g.getCacheCode());
    return out;
  }

  private static void search(DashboardActivity d, int type, String text) {
    ((Spinner) d.findViewById(R.id.searchType)).setSelection(type);
    settle();
    ((EditText) d.findViewById(R.id.location_text)).setText(text);
    d.findViewById(R.id.searchButton).performClick();
  }

  @Test
  public void findsCachesNearTheLocationFix() {
    DashboardActivity d = signIn("alice", "alice-pass-1");
    Location fix = new Location(LocationManager.GPS_PROVIDER);
    fix.setLatitude(47.6205); // the Space Needle
    fix.setLongitude(-122.3493);
    fix.setAccuracy(5);
    fix.setTime(System.currentTimeMillis());
    // A simulated GPS fix gives the nearby search its position.
    shadowOf((LocationManager) d.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);

    d.findViewById(R.id.find_nearby_geocaches).performClick();
    GeocacheListActivity list = next(d, GeocacheListActivity.class);
    assertEquals("Nearby geocaches", list.getTitle().toString());
    // Within 16 km, nearest first; the archived and the far ones are left out.
    assertEquals(List.of("GC1A00C", "GC1A004", "GC1A001", "GC1A003", "GC1A002"), codes(GeocacheStore.getAll()));
    // The button is enabled again once the search has finished.
    assertTrue(d.findViewById(R.id.find_nearby_geocaches).isEnabled());
  }

  @Test
  public void withoutNetworkNearbySaysSo() {
    DashboardActivity d = signIn("alice", "alice-pass-1");
    ConnectivityManager cm = (ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the app see itself as offline.
    shadowOf(cm).setActiveNetworkInfo(null);
    d.findViewById(R.id.find_nearby_geocaches).performClick();
    waitForDialog(d.getString(R.string.Global_error_no_network));
    // After the error, the button is enabled again.
    assertTrue(d.findViewById(R.id.find_nearby_geocaches).isEnabled());
  }

  @Test
  public void searchesByAddress() {
    DashboardActivity d = signIn("alice", "alice-pass-1");
    // One place for the name, so the search centres there.
    GeocoderShadow.results = List.of(place(52.52, 13.405));
    search(d, 0, "Berlin");
    GeocacheListActivity list = next(d, GeocacheListActivity.class);
    assertEquals("Geocaches near Berlin", list.getTitle().toString());
    assertEquals(List.of("GC1A009", "GC1A00A"), codes(GeocacheStore.getAll()));

    // No place for the name gives the error dialog instead of a list.
    GeocoderShadow.results = List.of();
    search(d, 0, "Atlantis");
    waitForDialog(d.getString(R.string.error_no_results_translating_location));
  }

  @Test
  public void searchesByCacheCode() {
    DashboardActivity d = signIn("alice", "alice-pass-1");
    search(d, 1, "GC1A003");
    // Choosing position 1 changes the field's hint.
    assertEquals("Enter a GC code", ((EditText) d.findViewById(R.id.location_text)).getHint().toString());
    next(d, GeocacheViewActivity.class);
    assertEquals("Fremont Troll Riddle", GeocacheStore.getSelected().getName());
    // Kept in the cache database, so the next look-up needs no network.
    assertTrue(new GeocacheDatabase(DatabaseLocation.Cache).hasGeocache("GC1A003"));

    search(d, 1, "GC1ZZZZ");
    // An unknown code yields a message formatted with that code.
    waitForDialog(d.getString(R.string.SearchByCacheCodeActivity_unable_to_find_fmt, "GC1ZZZZ"));
  }

  @Test
  public void looksUpATrackable() {
    DashboardActivity d = signIn("alice", "alice-pass-1");
    search(d, 2, "GLOBE2"); // a tracking number
    TrackableDetailsActivity tb = next(d, TrackableDetailsActivity.class);
    assertEquals("Globetrotter Geocoin", ((TextView) tb.findViewById(R.id.trackableName)).getText().toString());

    search(d, 2, "TB9ZZZ"); // an unknown trackable code
    waitForDialog(d.getString(R.string.trackable_with_code_S_was_not_found, "TB9ZZZ"));
  }

  @Test
  public void opensACacheFromAWebLink() {
    signIn("alice", "alice-pass-1");
    Intent link = new Intent(Intent.ACTION_VIEW,
        Uri.parse("http://www.geocaching.com/seek/cache_details.aspx?wp=GC1A002"));
    // The manifest sends such links to GeocacheLaunchActivity.
    assertEquals(GeocacheLaunchActivity.class.getName(), RuntimeEnvironment.getApplication()
        .getPackageManager().resolveActivity(link, 0).activityInfo.name);
    GeocacheLaunchActivity launch = start(GeocacheLaunchActivity.class, link);
    next(launch, GeocacheViewActivity.class);
    assertEquals("Discovery Park Loop", GeocacheStore.getSelected().getName());
    // The launch screen finishes after handing off to the cache screen.
    assertTrue(launch.isFinishing());

    GeocacheLaunchActivity bad = start(GeocacheLaunchActivity.class,
        new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.geocaching.com/GCnot-a-code")));
    waitFor("the toast", () -> ShadowToast.getLatestToast() != null);
    assertEquals(bad.getString(R.string.GeocacheLaunchActivity_invalid_geocache_url), ShadowToast.getTextOfLatestToast());
    assertTrue(bad.isFinishing());
    // Finishing has been requested, but the screen has not been destroyed yet.
    assertFalse(bad.isDestroyed());
  }
}
