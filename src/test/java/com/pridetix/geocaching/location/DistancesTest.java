/*
 * Uses NavigateMapTest's helpers to feed location fixes and open cache GC1A001. The first test
 * selects English units in the Settings spinner. It then expects miles and a compass direction on
 * the cache screen, and miles with feet on the compass after a new fix. The second test expects
 * the cache screen to hide its distance until a fix arrives. After the compass gets one and the
 * cache screen resumes, the distance shows in meters.
 */
package com.pridetix.geocaching.location;

import static com.pridetix.geocaching.activities.NavigateMapTest.HERE_LAT;
import static com.pridetix.geocaching.activities.NavigateMapTest.HERE_LON;
import static com.pridetix.geocaching.activities.NavigateMapTest.fix;
import static com.pridetix.geocaching.activities.NavigateMapTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.view.View;
import android.widget.Spinner;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.activities.CompassActivity;
import com.pridetix.geocaching.activities.DashboardActivity;
import com.pridetix.geocaching.activities.GeocacheViewActivity;
import com.pridetix.geocaching.activities.NavigateMapTest;
import com.pridetix.geocaching.activities.SettingsActivity;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.UnitType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Distances and directions shown in the unit chosen in Settings. */
public class DistancesTest extends AppTestCase {

  /**
   * Runs both before and after each test, so a fix from one test is cleared before the next.
   */
  @Before
  @After
  public void noFixYet() {
    NavigateMapTest.forgetLocation();
  }

  @Test
  public void englishUnitsChosenInSettingsShowOnTheCacheAndTheCompass() {
    fix(HERE_LAT, HERE_LON, 0);
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    shadowOf(dashboard).clickMenuItem(R.id.menuitemSettings);
    SettingsActivity settings = next(dashboard, SettingsActivity.class);
    ((Spinner) settings.findViewById(R.id.UnitsButton)).setSelection(0);
    // Lets the spinner's selection handling run before AppSettings is read.
    settle();
    assertEquals(UnitType.English, AppSettings.getUnitType());
    settings.finish();

    GeocacheViewActivity view = NavigateMapTest.openCache(dashboard, "GC1A001");
    // 0.53 mi is the same distance the second test shows as 853 m: 853 / 1609.344 ≈ 0.530.
    assertEquals("0.53 mi", text(view, R.id.cacheDistance));
    assertEquals("NW", text(view, R.id.cacheCompassText));

    view.findViewById(R.id.NavigateToCacheRow).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.compass).performClick();
    CompassActivity compass = next(view, CompassActivity.class);
    // The cache screen is paused, as it would be behind the compass, before the compass gets the
    // new fix.
    NavigateMapTest.pause(view);
    fix(47.6080, -122.3380, 0);
    assertEquals("0.23 mi", text(compass, R.id.distanceText));
    assertEquals("16 ft", text(compass, R.id.accuracyText));
  }

  @Test
  public void withoutAFixTheCacheScreenHidesTheDistanceUntilOneComes() {
    GeocacheViewActivity view = NavigateMapTest.openCache(signIn("alice", "alice-pass-1"), "GC1A001");
    assertEquals(View.INVISIBLE, view.findViewById(R.id.cacheDistance).getVisibility());

    // The compass gets a fix; back on the cache screen, the distance shows.
    view.findViewById(R.id.NavigateToCacheRow).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.compass).performClick();
    next(view, CompassActivity.class);
    NavigateMapTest.pause(view);
    fix(HERE_LAT, HERE_LON, 0);
    // Resuming the cache screen, as returning from the compass would, is what brings the hidden
    // distance back.
    new Instrumentation().callActivityOnResume(view);
    assertEquals(View.VISIBLE, view.findViewById(R.id.cacheDistance).getVisibility());
    // Units are left unchanged in this test, so the distance is expected in meters.
    assertEquals("853 m", text(view, R.id.cacheDistance));
  }
}
