/*
 * Adds a waypoint to GC1A001 through the map's menu dialog, taps its flag and then its cross on
 * the drawn map, and answers the removal question both ways. It relies on NavigateMapTest for the
 * position fix, opening the map, pixel lookups, taps and the recording canvas. The location
 * tracker's saved fix is cleared before and after each test so that no fix carries over. The
 * waypoint is checked in the offline database both right after it is added and after the answer.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.NavigateMapTest.HERE_LAT;
import static com.pridetix.geocaching.activities.NavigateMapTest.HERE_LON;
import static com.pridetix.geocaching.activities.NavigateMapTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.Rect;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Waypoint;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** A user waypoint added on the map of a cache, and removed again through its bubble. */
public class MapWaypointTest extends AppTestCase {

  /** 47° 36.400' N, 122° 20.000' W: a bench a few metres from where I stand. */
  static final double BENCH_LAT = 47 + 36.4 / 60, BENCH_LON = -(122 + 20.0 / 60);

  @Before
  @After
  public void noFixYet() {
    NavigateMapTest.forgetLocation();
  }

  static List<String> storedNames() {
    // Returns the names of the waypoints the offline database holds for the cache, in the order it
    // returns them.
    return new GeocacheDatabase().getWaypoints("GC1A001").stream()
        .map(Waypoint::getName).collect(Collectors.toList());
  }

  /** Opens the map, adds the bench with the menu's dialog, taps its flag and then its cross. */
  static GeocacheNavigateMapActivity addBenchAndAskToRemoveIt() {
    // The fix is set before the map opens, and an age of 0 keeps it current.
    NavigateMapTest.fix(HERE_LAT, HERE_LON, 0);
    GeocacheNavigateMapActivity map = NavigateMapTest.navigate("GC1A001", R.id.map,
        GeocacheNavigateMapActivity.class);
    shadowOf(map).clickMenuItem(R.id.menuitemAddWaypoint);
    Dialog add = ShadowDialog.getLatestDialog();
    assertEquals("Add Waypoint", ((TextView) add.findViewById(R.id.title)).getText().toString());
    ((TextView) add.findViewById(R.id.waypoint_create_dialog_name)).setText("Bench");
    ((TextView) add.findViewById(R.id.waypoint_create_dialog_lat_degrees)).setText("47");
    ((TextView) add.findViewById(R.id.waypoint_create_dialog_lat_minutes)).setText("36.400");
    ((TextView) add.findViewById(R.id.waypoint_create_dialog_lon_degrees)).setText("122");
    ((TextView) add.findViewById(R.id.waypoint_create_dialog_lon_minutes)).setText("20.000");
    ((Spinner) add.findViewById(R.id.waypoint_create_dialog_lon)).setSelection(1);
    // The spinner above picks entry 1 for the longitude, which must give west, since the stored
    // value is checked against the negative BENCH_LON.
    add.findViewById(R.id.waypoint_create_dialog_add_button).performClick();
    assertTrue(!add.isShowing());

    // The first stored waypoint is taken, so the cache must have no earlier waypoints in the
    // offline database.
    Waypoint stored = new GeocacheDatabase().getWaypoints("GC1A001").iterator().next();
    assertEquals("Bench", stored.getName());
    // 36.400 minutes is 36.4 / 60 ≈ 0.60667°, giving a latitude of about 47.60667; the longitude
    // is -(122 + 20/60) ≈ -122.33333.
    assertEquals(BENCH_LAT, stored.getLatitude(), 1e-5);
    assertEquals(BENCH_LON, stored.getLongitude(), 1e-5);

    // The flag is found by projecting the bench's coordinates to screen pixels on the current map.
    Point flag = NavigateMapTest.pixel(map.mapView, BENCH_LAT, BENCH_LON);
    NavigateMapTest.tap(map.mapView, flag);
    assertEquals("Bench", text(map, R.id.textCacheName));
    List<Rect> drawn = NavigateMapTest.draw(map.mapView).boxes;
    // The last box drawn into a target rectangle is taken as the bubble's cross, so anything drawn
    // after it would move the tap.
    Rect cross = drawn.get(drawn.size() - 1);
    NavigateMapTest.tap(map.mapView, new Point(cross.centerX(), cross.centerY()));
    AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals("Remove waypoint Bench?", shadowOf(confirm).getMessage().toString());
    return map;
  }

  @Test
  public void addedWaypointIsStoredAndRemovedAfterConfirmation() {
    GeocacheNavigateMapActivity map = addBenchAndAskToRemoveIt();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    // settle runs after the button click and before the database and the label are read.
    settle();
    assertEquals(List.of(), storedNames());
    // With the bench gone, the label goes back to the cache's name.
    assertEquals("Pike Place Pennies", text(map, R.id.textCacheName));
  }

  @Test
  public void cancellingTheRemovalKeepsTheWaypoint() {
    GeocacheNavigateMapActivity map = addBenchAndAskToRemoveIt();
    ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertEquals(List.of("Bench"), storedNames());
    // After cancelling, the bench is still the one named in the label.
    assertEquals("Bench", text(map, R.id.textCacheName));
  }
}
