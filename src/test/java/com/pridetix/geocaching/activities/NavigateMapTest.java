/*
 * Tests the navigation map of GC1A001: the line from the device's position to the target, the
 * distance label, following the position, switching the target to the parking waypoint, map modes
 * and menu links. Fixes are fed through the shadow location manager. What the map draws is caught
 * by the Drawn canvas, which keeps lines, bitmap target boxes and the background colour. navigate
 * signs in, opens the cache, picks an entry from the navigation dialog and pauses the screens left
 * behind. LocationTracker's last location is static, so it is reset by reflection before and after
 * each test.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.location.LocationTracker;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The map of a cache with the line from my position, its modes, following and its menu. */
public class NavigateMapTest extends AppTestCase {

  /** The cache GC1A001 and its parking waypoint (seed.json); a spot about 850 m away. */
  static final double CACHE_LAT = 47.6097, CACHE_LON = -122.3422;
  /**
   * The parking waypoint, which becomes the target when its marker is tapped.
   */
  static final double PARK_LAT = 47.6088, PARK_LON = -122.3405;
  /**
   * The starting position for most tests; from here the map shows the cache as 852 m away and the
   * parking as 693 m.
   */
  public static final double HERE_LAT = 47.6062, HERE_LON = -122.3321;

  /** A fresh install: the tracker has no fix yet (its state is static, so it outlives a test). */
  @Before
  @After
  public void noFixYet() {
    forgetLocation();
  }

  public static void forgetLocation() {
    // Reflection copies DEFAULT_LOCATION into lastLocation, so the tracker acts as if no fix had
    // arrived.
    ReflectionHelpers.setStaticField(LocationTracker.class, "lastLocation",
        ReflectionHelpers.getStaticField(LocationTracker.class, "DEFAULT_LOCATION"));
  }

  /** The GPS reports a fix a couple of seconds after the last one, as a moving device does. */
  public static void fix(double lat, double lon, long ageMillis) {
    // Idling two seconds first moves the clocks on, so each fix is newer than the one before it.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    Location l = new Location(LocationManager.GPS_PROVIDER);
    l.setLatitude(lat);
    l.setLongitude(lon);
    l.setAccuracy(5);
    // ageMillis moves the fix back in wall-clock time; 2 * 60 * 1000 makes it two minutes old.
    l.setTime(System.currentTimeMillis() - ageMillis);
    // Elapsed realtime is stamped too, since Android treats a location without it as incomplete.
    l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
    shadowOf(locationManager()).simulateLocation(l);
    settle();
  }

  public static LocationManager locationManager() {
    return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
  }

  /** Android pauses the screen a new one covers (and its location updates stop). */
  public static void pause(Activity activity) {
    // Pausing goes through Instrumentation so that the activity's own onPause runs.
    new Instrumentation().callActivityOnPause(activity);
  }

  /** Opens the cache from the dashboard, which Android then pauses. */
  public static GeocacheViewActivity openCache(DashboardActivity dashboard, String code) {
    GeocacheViewActivity view = AppTestCase.openCache(dashboard, code);
    // Only the dashboard is paused here; the cache screen is left resumed.
    pause(dashboard);
    return view;
  }

  static <T extends Activity> T navigate(String code, int choice, Class<T> screen) {
    GeocacheViewActivity view = openCache(signIn("alice", "alice-pass-1"), code);
    view.findViewById(R.id.NavigateToCacheRow).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // choice is the id of an option in the navigation dialog, such as R.id.map.
    dialog.findViewById(choice).performClick();
    T opened = next(view, screen);
    // The cache screen is paused after the chosen screen opens, leaving the new screen as the one
    // that handles later fixes.
    pause(view);
    return opened;
  }

  public static String text(Activity activity, int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  /** A canvas that notes what the map draws. */
  static final class Drawn extends Canvas {
    final List<float[]> lines = new ArrayList<>();
    final List<Rect> boxes = new ArrayList<>();
    /**
     * Holds the colour of the last drawColor call, which the tests read as the map's background.
     */
    int background;

    Drawn() {
      // A real 320 by 480 pixel bitmap backs the canvas.
      super(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, Paint paint) {
      lines.add(new float[] {x1, y1, x2, y2});
    }

    @Override
    public void drawColor(int color) {
      background = color;
    }

    @Override
    public void drawBitmap(Bitmap bitmap, Rect src, Rect dst, Paint paint) {
      // Only bitmaps drawn into a target rectangle are noted, and the rectangle is copied before
      // it is stored.
      boxes.add(new Rect(dst));
    }

    /**
     * Bitmaps drawn at a point are swallowed and not recorded.
     */
    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
    }
  }

  static Drawn draw(MapView map) {
    Drawn canvas = new Drawn();
    map.draw(canvas);
    return canvas;
  }

  static Point pixel(MapView map, double lat, double lon) {
    // GeoPoint takes microdegrees as ints, and the cast truncates, so 47.6097 becomes about
    // 47609700.
    return map.getProjection().toPixels(new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6)), null);
  }

  static void touch(MapView map, int action, float x, float y) {
    // Each event gets a down time of 0 and the current uptime as its event time, with no modifier
    // keys.
    map.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
  }

  /** A finger tap (down and up in place), a moment after the last one (not a double tap). */
  static void tap(MapView map, Point p) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    touch(map, MotionEvent.ACTION_DOWN, p.x, p.y);
    touch(map, MotionEvent.ACTION_UP, p.x, p.y);
    settle();
  }

  static void assertLine(MapView map, double fromLat, double fromLon, double toLat, double toLon) {
    List<float[]> lines = draw(map).lines;
    // Exactly one line must be drawn, from the first point to the second, with each end within
    // half a pixel of the projection.
    assertEquals(1, lines.size());
    Point from = pixel(map, fromLat, fromLon);
    Point to = pixel(map, toLat, toLon);
    assertEquals(from.x, lines.get(0)[0], 0.5f);
    assertEquals(from.y, lines.get(0)[1], 0.5f);
    assertEquals(to.x, lines.get(0)[2], 0.5f);
    assertEquals(to.y, lines.get(0)[3], 0.5f);
  }

  static void assertCentredOn(MapView map, double lat, double lon) {
    // Compared exactly, using the same truncating microdegree conversion as pixel.
    assertEquals((int) (lat * 1E6), map.getMapCenter().getLatitudeE6());
    assertEquals((int) (lon * 1E6), map.getMapCenter().getLongitudeE6());
  }

  @Test
  public void lineRunsFromMeToTheCacheAndTheMapFollowsMeUntilTouched() {
    fix(HERE_LAT, HERE_LON, 0);
    GeocacheNavigateMapActivity map = navigate("GC1A001", R.id.map, GeocacheNavigateMapActivity.class);
    MapView mapView = map.mapView;
    assertEquals("Navigate", text(map, R.id.titlebarTxt));
    assertEquals("Pike Place Pennies", text(map, R.id.textCacheName));
    assertEquals("852 m", text(map, R.id.textCacheDistance));
    assertLine(mapView, HERE_LAT, HERE_LON, CACHE_LAT, CACHE_LON);

    // A move closer to the cache: the distance drops to 367 m and the map recentres on the new
    // fix.
    fix(47.6080, -122.3380, 0);
    assertEquals("367 m", text(map, R.id.textCacheDistance));
    assertCentredOn(mapView, 47.6080, -122.3380);
    assertLine(mapView, 47.6080, -122.3380, CACHE_LAT, CACHE_LON);

    // A drag on the map stops following: the next fix moves the line but not the map.
    touch(mapView, MotionEvent.ACTION_DOWN, 100, 100);
    // A move of 60 by 50 pixels between down and up makes this a drag, not a tap.
    touch(mapView, MotionEvent.ACTION_MOVE, 160, 150);
    touch(mapView, MotionEvent.ACTION_UP, 160, 150);
    GeoPoint dragged = mapView.getMapCenter();
    fix(47.6090, -122.3400, 0);
    assertEquals(dragged, mapView.getMapCenter());
    assertEquals("182 m", text(map, R.id.textCacheDistance));

    // "My Location" centres on me again.
    shadowOf(map).clickMenuItem(R.id.menuitemMyLocation);
    assertCentredOn(mapView, 47.6090, -122.3400);
  }

  @Test
  public void aFixOlderThanTheLastOneIsIgnored() {
    fix(HERE_LAT, HERE_LON, 0);
    GeocacheNavigateMapActivity map = navigate("GC1A001", R.id.map, GeocacheNavigateMapActivity.class);
    // At two minutes old, this fix is older than the last one and leaves both the distance and the
    // line unchanged.
    fix(47.6080, -122.3380, 2 * 60 * 1000);
    assertEquals("852 m", text(map, R.id.textCacheDistance));
    assertLine(map.mapView, HERE_LAT, HERE_LON, CACHE_LAT, CACHE_LON);
  }

  @Test
  public void tappingTheParkingMakesItTheTargetAlsoForTheCompass() {
    fix(HERE_LAT, HERE_LON, 0);
    GeocacheNavigateMapActivity map = navigate("GC1A001", R.id.map, GeocacheNavigateMapActivity.class);
    // Tapping the parking marker's pixel selects it as the target.
    tap(map.mapView, pixel(map.mapView, PARK_LAT, PARK_LON));
    assertEquals("Parking", text(map, R.id.textCacheName));
    assertEquals("693 m", text(map, R.id.textCacheDistance));
    assertLine(map.mapView, HERE_LAT, HERE_LON, PARK_LAT, PARK_LON);

    shadowOf(map).clickMenuItem(R.id.menuitemCompass);
    CompassActivity compass = next(map, CompassActivity.class);
    // Switching to the compass closes the map, and the compass opens on the parking.
    assertTrue(map.isFinishing());
    assertEquals("Parking", text(compass, R.id.titlebarTxt));
  }

  @Test
  public void mapModeSwitchesBetweenStreetAndSatelliteAndTheMenuLeadsToSettings() {
    GeocacheNavigateMapActivity map = navigate("GC1A001", R.id.map, GeocacheNavigateMapActivity.class);
    // The street mode's background colour is the baseline the later checks compare against.
    int street = draw(map.mapView).background;
    shadowOf(map).clickMenuItem(R.id.menuitemMapMode);
    Dialog modes = ShadowDialog.getLatestDialog();
    // Picking a mode closes the dialog.
    modes.findViewById(R.id.satellite).performClick();
    assertTrue(!modes.isShowing());
    assertNotEquals(street, draw(map.mapView).background);
    shadowOf(map).clickMenuItem(R.id.menuitemMapMode);
    ShadowDialog.getLatestDialog().findViewById(R.id.street).performClick();
    assertEquals(street, draw(map.mapView).background);

    shadowOf(map).clickMenuItem(R.id.menuitemSettings);
    next(map, SettingsActivity.class);
    // Opening Settings also closes the map.
    assertTrue(map.isFinishing());
  }
}
