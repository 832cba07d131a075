package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The navigation choice of a cache's screen: map, compass, external directions and radar. */
public class GeocacheViewNavigationTest extends AppTestCase {

  private static Dialog openChoice(GeocacheViewActivity view) {
    view.findViewById(R.id.NavigateToCacheRow).performClick();
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void opensMapCompassDirectionsAndRadar() {
    GeocacheViewActivity view = openCache("GC1A001");
    // apps that handle directions and the radar
    shadowOf(view.getPackageManager()).addActivityIfNotPresent(new ComponentName("maps.app", "maps.app.Nav"));
    IntentFilter nav = new IntentFilter(Intent.ACTION_VIEW);
    nav.addDataScheme("google.navigation");
    nav.addCategory(Intent.CATEGORY_DEFAULT);
    IntentFilter radarFilter = new IntentFilter("com.google.android.radar.SHOW_RADAR");
    radarFilter.addCategory(Intent.CATEGORY_DEFAULT);
    shadowOf(view.getPackageManager()).addIntentFilterForActivity(new ComponentName("maps.app", "maps.app.Nav"), nav);
    shadowOf(view.getPackageManager()).addActivityIfNotPresent(new ComponentName("radar.app", "radar.app.Radar"));
    shadowOf(view.getPackageManager()).addIntentFilterForActivity(new ComponentName("radar.app", "radar.app.Radar"),
        radarFilter);

    Dialog choice = openChoice(view);
    choice.findViewById(R.id.compass).performClick();
    CompassActivity compass = next(view, CompassActivity.class);
    assertEquals("047°", text(compass, R.id.cacheLatitudeDegree));

    openChoice(view).findViewById(R.id.map).performClick();
    Intent map = shadowOf(view).getNextStartedActivity();
    assertEquals(GeocacheNavigateMapActivity.class.getName(), map.getComponent().getClassName());

    choice = openChoice(view);
    assertEquals(View.VISIBLE, choice.findViewById(R.id.directions).getVisibility());
    choice.findViewById(R.id.directions).performClick();
    assertEquals(Uri.parse("google.navigation:q=47.609700,-122.342200"), shadowOf(view).getNextStartedActivity().getData());

    openChoice(view).findViewById(R.id.radar).performClick();
    Intent radar = shadowOf(view).getNextStartedActivity();
    assertEquals("com.google.android.radar.SHOW_RADAR", radar.getAction());
    assertEquals(47.6097f, radar.getFloatExtra("latitude", 0), 1e-4f);
  }

  @Test
  public void withoutNavigationAppsOnlyMapAndCompassAreOffered() {
    GeocacheViewActivity view = openCache("GC1A001");
    Dialog choice = openChoice(view);
    assertEquals(View.VISIBLE, choice.findViewById(R.id.map).getVisibility());
    assertEquals(View.GONE, choice.findViewById(R.id.directions).getVisibility());
    assertEquals(View.GONE, choice.findViewById(R.id.radar).getVisibility());
  }
}
