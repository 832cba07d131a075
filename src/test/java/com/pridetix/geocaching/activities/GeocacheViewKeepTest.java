/*
 * Tests keeping a cache from its view screen: adding and removing a favourite point, which needs a
 * premium member, and saving the cache into named lists and removing it from them. Favourites are
 * checked on screen, in the toast, and in the database opened with DatabaseLocation.Cache. Lists
 * are read from the default database and sorted by name. saveIntoNewList fills the save dialog.
 * Removal goes through a spinner dialog while the cache is in two lists and through a confirm
 * dialog once it is in one.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.layers;
import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Keeping a cache: favourite points (premium members only) and named lists. */
public class GeocacheViewKeepTest extends AppTestCase {

  private static int visibility(GeocacheViewActivity view, int id) {
    return view.findViewById(id).getVisibility();
  }

  private static boolean isFavorite(String code) {
    // The favourite flag is read from the cache database, not the saved-lists database.
    return new GeocacheDatabase(DatabaseLocation.Cache).getGeocache(code, false).isFavorite();
  }

  @Test
  public void premiumMemberAddsAndRemovesAFavouritePoint() {
    // Favourite rows are offered only to a premium member, so the server flag is set before the
    // cache opens.
    server.setPremium("alice", true);
    GeocacheViewActivity view = openCache("GC1A002"); // found by alice, owned by carol
    assertEquals(2, layers(view)); // the type icon and the "found" layer
    assertEquals(View.VISIBLE, visibility(view, R.id.AddToFavsRow));
    assertEquals(View.GONE, visibility(view, R.id.RemoveFromFavsRow));
    assertEquals("30", text(view, R.id.favPoints));

    view.findViewById(R.id.AddToFavsRow).performClick();
    // The add finishes in the background, and the two rows swap once it does.
    waitFor("the favourite added", () -> visibility(view, R.id.RemoveFromFavsRow) == View.VISIBLE);
    assertEquals(view.getString(R.string.fav_added), ShadowToast.getTextOfLatestToast());
    assertEquals(View.GONE, visibility(view, R.id.AddToFavsRow));
    // The count goes from 30 to 31 on add and back to 30 on remove.
    assertEquals("31", text(view, R.id.favPoints));
    assertTrue(isFavorite("GC1A002"));

    view.findViewById(R.id.RemoveFromFavsRow).performClick();
    waitFor("the favourite removed", () -> visibility(view, R.id.AddToFavsRow) == View.VISIBLE);
    assertEquals(view.getString(R.string.fav_removed), ShadowToast.getTextOfLatestToast());
    assertEquals("30", text(view, R.id.favPoints));
    assertFalse(isFavorite("GC1A002"));
  }

  @Test
  public void cacheNotFoundYetCannotBeAFavourite() {
    server.setPremium("alice", true);
    GeocacheViewActivity view = openCache("GC1A001");
    view.findViewById(R.id.AddToFavsRow).performClick();
    // Any toast means the server has answered the request.
    waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null);
    assertEquals(view.getString(R.string.not_found_yet), ShadowToast.getTextOfLatestToast());
    assertEquals("12", text(view, R.id.favPoints));
    assertTrue(view.findViewById(R.id.AddToFavsRow).isEnabled()); // so it can be tried again
  }

  @Test
  public void basicMemberSeesNoFavouriteRows() {
    GeocacheViewActivity view = openCache("GC1A002");
    assertEquals(View.GONE, visibility(view, R.id.AddToFavsRow));
    assertEquals(View.GONE, visibility(view, R.id.RemoveFromFavsRow));
  }

  private static List<String> lists() {
    List<String> groups = new GeocacheDatabase().getGroupsForGeocache("GC1A001");
    // Sorting makes the comparison independent of the database's row order.
    groups.sort(null);
    return groups;
  }

  private static void saveIntoNewList(GeocacheViewActivity view, String name) {
    view.findViewById(R.id.SaveCache).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    // Settling lets the dialog finish its setup before its radio button and text are changed.
    settle();
    ((RadioButton) dialog.findViewById(R.id.add_to_new_list)).setChecked(true);
    ((TextView) dialog.findViewById(R.id.editText)).setText(name);
    dialog.findViewById(R.id.confirmButton).performClick();
  }

  @Test
  public void savesIntoListsAndRemovesFromOneThenAll() {
    GeocacheViewActivity view = openCache("GC1A001");
    // RemoveCache is disabled while the cache is in no list.
    assertFalse(view.findViewById(R.id.RemoveCache).isEnabled());
    saveIntoNewList(view, "Seattle");
    waitFor("the cache saved", () -> view.findViewById(R.id.RemoveCache).isEnabled());
    saveIntoNewList(view, "Market");
    waitFor("the second list", () -> lists().size() == 2);
    assertEquals(Arrays.asList("Market", "Seattle"), lists());
    // Saving also stores the cache's logs; GC1A001 is expected to have two.
    assertEquals(2, new GeocacheDatabase().getLogsForGeocache("GC1A001").size());

    view.findViewById(R.id.RemoveCache).performClick();
    // With two lists, removing opens a dialog with a spinner; the index is taken from
    // getGroupsForGeocache, so the test assumes the spinner lists the groups in that order.
    Dialog remove = ShadowDialog.getLatestDialog();
    ((Spinner) remove.findViewById(R.id.groupListSpinner))
        .setSelection(new GeocacheDatabase().getGroupsForGeocache("GC1A001").indexOf("Market"));
    settle();
    remove.findViewById(R.id.confirmButton).performClick();
    waitFor("the cache out of Market", () -> lists().equals(Arrays.asList("Seattle")));
    assertTrue(view.findViewById(R.id.RemoveCache).isEnabled());

    // With one list left, a plain confirmation that names that list is shown instead.
    view.findViewById(R.id.RemoveCache).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals(view.getString(R.string.remove_this_geocache_from_list_S_question, "Seattle"),
        ((TextView) confirm.findViewById(R.id.titlebarTxt)).getText().toString());
    confirm.findViewById(R.id.confirmButton).performClick();
    waitFor("the cache removed", () -> !view.findViewById(R.id.RemoveCache).isEnabled());
    // Once out of its last list, the cache leaves the default database but stays in the cache
    // database.
    assertFalse(new GeocacheDatabase().hasGeocache("GC1A001"));
    assertTrue(new GeocacheDatabase(DatabaseLocation.Cache).hasGeocache("GC1A001"));
  }

  @Test
  public void emptyListNameSavesUnderTodaysDate() {
    GeocacheViewActivity view = openCache("GC1A001");
    // A name made only of spaces counts as empty.
    saveIntoNewList(view, "  ");
    waitFor("the cache saved", () -> view.findViewById(R.id.RemoveCache).isEnabled());
    // The list is named with today's date in the default locale's format.
    assertEquals(Arrays.asList(DateFormat.getDateInstance().format(new Date())), lists());
  }
}
