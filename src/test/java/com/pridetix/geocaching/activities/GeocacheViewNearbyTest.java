package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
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

/** Caches near the one on screen, listed in GeocacheListActivity. */
public class GeocacheViewNearbyTest extends AppTestCase {

  @Test
  public void listsTheCachesNearThisOne() {
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.CacheFindNearByRow).performClick();
    GeocacheListActivity list = next(view, GeocacheListActivity.class);
    assertEquals("Geocaches near Pike Place Pennies", list.getIntent().getStringExtra("Title"));
    List<String> codes = new ArrayList<>();
    for (Geocache g : GeocacheStore.getAll()) codes.add(g.getCacheCode());
    // the Seattle caches within the search radius; Vancouver, Berlin and the rest are too far
    assertEquals(Arrays.asList("GC1A001", "GC1A00C", "GC1A004", "GC1A003", "GC1A002"), codes);
    ListView rows = (ListView) list.findViewById(R.id.list);
    assertEquals(5, rows.getAdapter().getCount() - rows.getFooterViewsCount());
  }

  @Test
  public void withoutNetworkTheSearchFails() {
    GeocacheViewActivity view = openCache("GC1A001");
    GeocacheViewTest.goOffline();
    view.findViewById(R.id.CacheFindNearByRow).performClick();
    waitFor("the error dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
        && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
    assertEquals(view.getString(R.string.Global_error_connecting_to_geocaching_dot_com),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertEquals(null, shadowOf(view).getNextStartedActivity());
  }
}
