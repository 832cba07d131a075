/*
 * Drives a cache's screen, opened by searching for GC1A001, through each way out of it and checks
 * what that way starts. Each row click is followed by reading the next started intent or the
 * latest dialog from Robolectric's shadows, so every check must come right after the click it
 * belongs to. installApp registers fake apps with the shadow package manager before the navigation
 * dialog opens. The last test installs none, to see which choices are hidden. openChoice clicks
 * the navigation row again for every option a test tries.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Leaving a cache's screen: caches nearby, its web page, map links, and the navigation choice. */
public class GeocacheViewLinksTest extends AppTestCase {

  @Test
  public void listsTheCachesNearThisOne() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.CacheFindNearByRow).performClick();
    GeocacheListActivity list = next(view, GeocacheListActivity.class);
    assertEquals("Geocaches near Pike Place Pennies", list.getIntent().getStringExtra("Title"));
    List<String> codes = new ArrayList<>();
    // The store's order is asserted as it stands, so this list checks both which caches came back
    // and the order they were kept in.
    for (Geocache g : GeocacheStore.getAll()) codes.add(g.getCacheCode());
    // the Seattle caches within the search radius; Vancouver, Berlin and the rest are too far
    assertEquals(Arrays.asList("GC1A001", "GC1A00C", "GC1A004", "GC1A003", "GC1A002"), codes);
    ListView rows = (ListView) list.findViewById(R.id.list);
    // A ListView with footers wraps its adapter so that the count includes the footer views;
    // subtracting them leaves the 5 cache rows.
    assertEquals(5, rows.getAdapter().getCount() - rows.getFooterViewsCount());
  }

  @Test
  public void nearbySearchWithoutNetworkFails() {
    GeocacheViewActivity view = openCache("GC1A001");
    // The network is cut only after the screen is open, so the cache itself loaded and only the
    // nearby search meets the missing connection.
    GeocacheViewTest.goOffline();
    view.findViewById(R.id.CacheFindNearByRow).performClick();
    assertEquals(view.getString(R.string.Global_error_connecting_to_geocaching_dot_com),
        GeocacheViewTest.alertMessage());
    // No list screen may be started once the connection error is shown.
    assertNull(shadowOf(view).getNextStartedActivity());
  }

  @Test
  public void opensTheWebPageAndCopiesMapLinks() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.ViewOnGeoCachingDotComRow).performClick();
    // The page is not opened directly: the started intent is a chooser that carries the view
    // intent as its extra.
    Intent chooser = shadowOf(view).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent page = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_VIEW, page.getAction());
    assertEquals("http://www.geocaching.com/seek/cache_details.aspx?wp=GC1A001", page.getDataString());

    // The clipboard is fetched once and read again after each item click, because the map items
    // copy a link rather than start a screen.
    ClipboardManager clipboard = (ClipboardManager) view.getSystemService(Context.CLIPBOARD_SERVICE);
    view.findViewById(R.id.ViewOnExternalMapRow).performClick();
    AlertDialog maps = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(view.getString(R.string.google_maps), shadowOf(maps).getItems()[0].toString());
    shadowOf(maps).clickOnItem(0);
    // Coordinates go out with six decimals: 47.6097 becomes 47.609700 and -122.3422 becomes
    // -122.342200.
    assertEquals("http://maps.google.com/?q=Pike+Place+Pennies@47.609700,-122.342200",
        clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    // Picking an item closes the dialog, so the row is clicked again before the second item is
    // picked.
    assertFalse(maps.isShowing());
    view.findViewById(R.id.ViewOnExternalMapRow).performClick();
    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
    assertEquals("http://maps.yahoo.com/map?mag=5&q1=47.609700%2B-122.342200&ard=1#mvt=m&lat=47.609700"
        + "&lon=-122.342200&zoom=14&q1=47.609700%20-122.342200", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
  }

  private static Dialog openChoice(GeocacheViewActivity view) {
    view.findViewById(R.id.NavigateToCacheRow).performClick();
    return ShadowDialog.getLatestDialog();
  }

  private static void installApp(ShadowPackageManager pm, String name, IntentFilter filter) {
    ComponentName app = new ComponentName(name, name + ".Main");
    // Android resolves implicit intents passed to startActivity only against filters in the
    // default category, so without it the fake app would not match.
    filter.addCategory(Intent.CATEGORY_DEFAULT);
    // The component must exist before a filter can be attached to it.
    pm.addActivityIfNotPresent(app);
    pm.addIntentFilterForActivity(app, filter);
  }

  @Test
  public void navigatesByMapCompassDirectionsOrRadar() throws Exception {
    GeocacheViewActivity view = openCache("GC1A001");
    IntentFilter directions = new IntentFilter(Intent.ACTION_VIEW);
    directions.addDataScheme("google.navigation");
    installApp(shadowOf(view.getPackageManager()), "maps.app", directions);
    // The radar app is matched by its action alone, while the directions app needs a view action
    // on its own data scheme.
    installApp(shadowOf(view.getPackageManager()), "radar.app", new IntentFilter("com.google.android.radar.SHOW_RADAR"));

    openChoice(view).findViewById(R.id.compass).performClick();
    // The compass shows the latitude as three-digit degrees, so 47 is padded to 047.
    assertEquals("047°", text(next(view, CompassActivity.class), R.id.cacheLatitudeDegree));
    openChoice(view).findViewById(R.id.map).performClick();
    assertEquals(GeocacheNavigateMapActivity.class.getName(),
        shadowOf(view).getNextStartedActivity().getComponent().getClassName());
    Dialog choice = openChoice(view);
    // The directions entry is visible because the fake maps app was installed above; the last test
    // covers the hidden case.
    assertEquals(View.VISIBLE, choice.findViewById(R.id.directions).getVisibility());
    choice.findViewById(R.id.directions).performClick();
    assertEquals("google.navigation:q=47.609700,-122.342200", shadowOf(view).getNextStartedActivity().getDataString());
    openChoice(view).findViewById(R.id.radar).performClick();
    Intent radar = shadowOf(view).getNextStartedActivity();
    assertEquals("com.google.android.radar.SHOW_RADAR", radar.getAction());
    // The extra is a float, so it is compared with a tolerance rather than exactly.
    assertEquals(47.6097f, radar.getFloatExtra("latitude", 0), 1e-4f);
  }

  @Test
  public void withoutNavigationAppsOnlyMapAndCompassAreOffered() {
    // No fake apps are installed here, so neither the directions intent nor the radar intent has
    // an app to resolve to.
    Dialog choice = openChoice(openCache("GC1A001"));
    assertEquals(View.VISIBLE, choice.findViewById(R.id.map).getVisibility());
    assertEquals(View.VISIBLE, choice.findViewById(R.id.compass).getVisibility());
    assertEquals(View.GONE, choice.findViewById(R.id.directions).getVisibility());
    assertEquals(View.GONE, choice.findViewById(R.id.radar).getVisibility());
  }
}
