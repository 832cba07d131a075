/*
 * Tests the search result list and its map against a server reseeded before each test with 25
 * extra caches north of (LAT, LON), more than the first page of 20. seedMoreCaches copies the seed
 * into a temp file with the extra caches, restarts ApiServer on it and points NetUtils at the new
 * URL. searchTheCluster then signs in and searches with a shadowed geocoder that returns that
 * point. The tests load the next page from the footer, check each sort menu item against a
 * comparator, open a cache, handle a missing network, and drive the map with a simulated location
 * and touch events.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.util.NetUtils;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;

import apiserver.ApiServer;

/** Job 7: the result list (sorting, opening, more results) and its map. */
@Config(shadows = SearchTest.GeocoderShadow.class)
public class GeocacheListTest extends AppTestCase {
  /**
   * The search point; the extra caches step north from it by 0.001 degrees each.
   */
  static final double LAT = 46.0, LON = -118.0;

  /** A server whose seed also holds 25 caches around (LAT, LON), more than one result page. */
  @Before
  public void seedMoreCaches() throws Exception {
    JsonObject seed = JsonParser.parseString(Files.readString(Paths.get("stubs/apiserver/seed.json"))).getAsJsonObject();
    JsonArray caches = seed.getAsJsonArray("caches");
    int[] types = {2, 3, 8, 4, 5};
    for (int i = 0; i < 25; i++) {
      JsonObject c = new JsonObject();
      c.addProperty("id", 9000 + i);
      // Multiplying by 7 modulo 25 permutes 0 to 24, since 7 and 25 share no factor, so codes are
      // unique but not in latitude order; i = 1 gives GC2B007.
      c.addProperty("code", String.format("GC2B%03d", (i * 7) % 25));
      // 11 is also coprime to 25, so the names run Cluster A to Cluster Y in scrambled order; i =
      // 0 gives Cluster A, the cache at the search point.
      c.addProperty("name", "Cluster " + (char) ('A' + (i * 11) % 25));
      c.addProperty("type", types[i % 5]);
      c.addProperty("size", 2);
      // Difficulty and terrain range from 1 to 5 in half steps: (i * 3) % 9 is 0 to 8, halved,
      // plus 1; for i = 2 the difficulty is 1 + 6 * 0.5 = 4.
      c.addProperty("d", 1 + (i * 3) % 9 * 0.5);
      c.addProperty("t", 1 + (i * 5) % 9 * 0.5);
      // Latitude rises with i at one longitude, so distance from the search point grows with i.
      c.addProperty("lat", LAT + i * 0.001);
      c.addProperty("lon", LON);
      // 13 is coprime to 25, so favourite counts 0 to 24 are all different.
      c.addProperty("favs", (i * 13) % 25);
      c.addProperty("owner", "carol");
      c.addProperty("country", "United States");
      c.addProperty("state", "Washington");
      c.addProperty("placed", "2020-01-01");
      caches.add(c);
    }
    Path file = Files.createTempFile("seed", ".json");
    Files.writeString(file, seed.toString(), StandardCharsets.UTF_8);
    // The running server is stopped first. The new one is built while the properties name the temp
    // seed and the files directory, and the finally block clears them whether or not construction
    // succeeds.
    server.stop();
    System.setProperty("apiserver.seed", file.toString());
    System.setProperty("apiserver.files", Paths.get("stubs/apiserver/files").toAbsolutePath().toString());
    try {
      // The port is given as 0, and the URL is read back from the server below rather than fixed
      // here.
      server = new ApiServer(0);
    } finally {
      System.clearProperty("apiserver.seed");
      System.clearProperty("apiserver.files");
    }
    server.start();
    // Redirects the app's requests to the new server's base URL.
    NetUtils.setServerOverride(server.getBaseUrl());
  }

  private GeocacheListActivity searchTheCluster() {
    // The shadowed geocoder resolves the typed place to the search point.
    SearchTest.GeocoderShadow.results = List.of(SearchTest.place(LAT, LON));
    DashboardActivity d = signIn("alice", "alice-pass-1");
    ((EditText) d.findViewById(R.id.location_text)).setText("Cluster");
    d.findViewById(R.id.searchButton).performClick();
    return next(d, GeocacheListActivity.class);
  }

  /**
   * Only Geocache items are kept, which drops the footer row.
   */
  private static List<Geocache> rows(ListView lv) {
    List<Geocache> out = new ArrayList<>();
    for (int i = 0; i < lv.getAdapter().getCount(); i++) {
      Object item = lv.getAdapter().getItem(i);
      if (item instanceof Geocache) out.add((Geocache) item);
    }
    return out;
  }

  /**
   * List.sort is stable, so a shown list that is already in order comes back unchanged; rows with
   * equal keys may appear in any order.
   */
  private static void assertSorted(GeocacheListActivity list, int menuItem, Comparator<Geocache> order) {
    shadowOf(list).clickMenuItem(menuItem);
    List<Geocache> shown = rows(list.findViewById(R.id.list));
    List<Geocache> sorted = new ArrayList<>(shown);
    sorted.sort(order);
    assertEquals(SearchTest.codes(sorted), SearchTest.codes(shown));
  }

  @Test
  public void sortsOpensAndLoadsMore() {
    GeocacheListActivity list = searchTheCluster();
    ListView lv = list.findViewById(R.id.list);
    assertEquals("Geocaches near Cluster", list.getTitle().toString());
    assertEquals(20, rows(lv).size()); // the first page

    // The footer loads the next page only: 25 different caches, and then no more footer.
    lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
    waitFor("the next page", () -> list.findViewById(R.id.more_footer).getVisibility() == View.GONE);
    // 25 distinct codes and 25 rows together mean the second page added the five missing caches
    // without repeating any.
    assertEquals(25, new HashSet<>(SearchTest.codes(rows(lv))).size());
    assertEquals(25, rows(lv).size());

    assertSorted(list, R.id.menuitemSortByTitle, Comparator.comparing(g -> g.getName().toLowerCase()));
    assertSorted(list, R.id.menuitemSortByGcCode, Comparator.comparing(Geocache::getCacheCode));
    assertSorted(list, R.id.menuitemSortByTerrain, Comparator.comparingDouble(Geocache::getTerrain));
    assertSorted(list, R.id.menuitemSortByDifficulty, Comparator.comparingDouble(Geocache::getDifficulty));
    assertSorted(list, R.id.menuitemSortByGcType, Comparator.comparing(g -> g.getCacheType().getName()));
    // Favourites sort highest first, hence the negated key.
    assertSorted(list, R.id.menuitemSortByFavorites, Comparator.comparingInt(g -> -g.getFavoritePoints()));
    // Latitude stands in for distance because every extra cache shares the search longitude and
    // lies north of it.
    assertSorted(list, R.id.menuitemSortByDistance, Comparator.comparingDouble(g -> g.getCoordinate().getLatitude()));
    assertEquals("Cluster A", rows(lv).get(0).getName()); // the cache at the search point

    // After the distance sort, row 3 is the fourth nearest cache, and it must become the selected
    // one.
    lv.performItemClick(null, 3, 0);
    next(list, GeocacheViewActivity.class);
    assertEquals(rows(lv).get(3).getCacheCode(), GeocacheStore.getSelected().getCacheCode());
  }

  @Test
  public void withoutNetworkLoadingMoreSaysSo() {
    GeocacheListActivity list = searchTheCluster();
    ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
    // A null active network makes the app see no connection.
    shadowOf(cm).setActiveNetworkInfo(null);
    ListView lv = list.findViewById(R.id.list);
    lv.performItemClick(null, lv.getAdapter().getCount() - 1, 0);
    SearchTest.waitForDialog(list.getString(R.string.Global_error_no_network));
    // The store still holds only the first page.
    assertEquals(20, GeocacheStore.getAll().size());
  }

  @Test
  public void showsTheResultsOnTheMap() {
    GeocacheListActivity list = searchTheCluster();
    Location fix = new Location(LocationManager.GPS_PROVIDER); // the map centres on me
    // The fix lies midway through the cluster, whose latitudes span 0 to 0.024 degrees north of
    // the search point, and slightly east.
    fix.setLatitude(LAT + 0.012);
    fix.setLongitude(LON + 0.001);
    fix.setAccuracy(5);
    fix.setTime(System.currentTimeMillis());
    shadowOf((LocationManager) list.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
    shadowOf(list).clickMenuItem(R.id.menuitemViewOnMap);
    GeocacheListMapActivity map = next(list, GeocacheListMapActivity.class);
    assertEquals(20, map.geocaches.size());

    // Search around the map centre, then extend the search with the next page.
    shadowOf(map).clickMenuItem(R.id.menuitemSearchOnMap);
    // Searching on the map replaces the results with a first page of 20 around the centre;
    // extending then adds the other 5.
    waitFor("the search at the centre", () -> map.geocaches.size() == 20);
    shadowOf(map).clickMenuItem(R.id.menuitemExtendSearchOnMap);
    waitFor("the extended search", () -> map.geocaches.size() == 25);
    assertEquals(25, new HashSet<>(SearchTest.codes(GeocacheStore.getAll())).size());

    // Tap the northernmost marker: its name shows; tap its callout: the cache opens.
    Geocache north = GeocacheStore.getAll().stream()
        .max(Comparator.comparingDouble(g -> g.getCoordinate().getLatitude())).get();
    MapView mv = map.mapView;
    // GeoPoint takes microdegrees, so degrees are multiplied by 1E6 and truncated to int.
    Point p = mv.getProjection().toPixels(new GeoPoint((int) (north.getCoordinate().getLatitude() * 1E6),
        (int) (north.getCoordinate().getLongitude() * 1E6)), null);
    tap(mv, p.x, p.y);
    assertEquals(north.getName(), ((TextView) map.findViewById(R.id.textCacheName)).getText().toString());
    mv.draw(new Canvas(Bitmap.createBitmap(mv.getWidth(), mv.getHeight(), Bitmap.Config.ARGB_8888)));
    // The point is projected again after the draw rather than reusing the value from before the
    // first tap.
    p = mv.getProjection().toPixels(new GeoPoint((int) (north.getCoordinate().getLatitude() * 1E6),
        (int) (north.getCoordinate().getLongitude() * 1E6)), null);
    // The callout is tapped 100 pixels above the marker.
    tap(mv, p.x, p.y - 100);
    next(map, GeocacheViewActivity.class);
    assertEquals(north.getCacheCode(), GeocacheStore.getSelected().getCacheCode());
    assertTrue(map.isFinishing());
  }

  private static void tap(View v, int x, int y) {
    // A down and an up event at the same point, 10 ms apart, make a tap; settle then lets the
    // screen react.
    v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
    v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    settle();
  }
}
