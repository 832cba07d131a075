package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Favourite points on a cache's screen: premium members add and remove them; others see no rows. */
public class GeocacheViewFavoritesTest extends AppTestCase {

  private static int visibility(GeocacheViewActivity view, int id) {
    return view.findViewById(id).getVisibility();
  }

  @Test
  public void premiumMemberAddsAndRemovesAFavouritePoint() {
    server.setPremium("alice", true);
    GeocacheViewActivity view = openCache("GC1A002"); // found by alice, owned by carol
    assertEquals(View.VISIBLE, visibility(view, R.id.AddToFavsRow));
    assertEquals(View.GONE, visibility(view, R.id.RemoveFromFavsRow));
    assertEquals("30", text(view, R.id.favPoints));
    // the type icon with the "found" layer on top
    assertEquals(2, ((LayerDrawable) ((ImageView) view.findViewById(R.id.CacheImage)).getDrawable()).getNumberOfLayers());

    view.findViewById(R.id.AddToFavsRow).performClick();
    waitFor("the favourite added", () -> visibility(view, R.id.RemoveFromFavsRow) == View.VISIBLE);
    assertEquals(view.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, visibility(view, R.id.AddToFavsRow));
    assertEquals("31", text(view, R.id.favPoints));
    assertTrue(new GeocacheDatabase(DatabaseLocation.Cache).getGeocache("GC1A002", false).isFavorite());

    view.findViewById(R.id.RemoveFromFavsRow).performClick();
    waitFor("the favourite removed", () -> visibility(view, R.id.AddToFavsRow) == View.VISIBLE);
    assertEquals(view.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());
    assertEquals("30", text(view, R.id.favPoints));
    assertEquals(false, new GeocacheDatabase(DatabaseLocation.Cache).getGeocache("GC1A002", false).isFavorite());
  }

  @Test
  public void cacheNotFoundYetCannotBeAFavourite() {
    server.setPremium("alice", true);
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.AddToFavsRow).performClick();
    waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(view.getString(R.string.not_found_yet), ShadowToast.getTextOfLatestToast());
    assertEquals("12", text(view, R.id.favPoints));
  }

  @Test
  public void basicMemberSeesNoFavouriteRows() {
    GeocacheViewActivity view = openCache("GC1A002");
    assertEquals(View.GONE, visibility(view, R.id.AddToFavsRow));
    assertEquals(View.GONE, visibility(view, R.id.RemoveFromFavsRow));
  }
}
