/*
 * Drives the advanced search screen through the AppTestCase helpers: signs in as alice, opens the
 * form from the dashboard, sets every filter through its dialogs and widgets, and checks each
 * summary label. It runs the search against the test API server and checks the listed cache codes,
 * pauses the screen, reopens it to see the form return, then resets it. A second test expects the
 * error dialog for an unknown place.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Instrumentation;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheStore;

import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** Job 6: the advanced search form, kept between visits, reset, and run. */
@Config(shadows = SearchTest.GeocoderShadow.class)
public class AdvancedSearchTest extends AppTestCase {

  /**
   * Reads the shown text of a TextView by id, so the asserts compare plain strings.
   */
  private static String text(android.app.Activity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  @Test
  public void searchesWithEveryFilterAndKeepsTheForm() {
    // The shadow's static results are set before signing in, so the location lookup for this
    // search resolves to this one place.
    SearchTest.GeocoderShadow.results = List.of(SearchTest.place(47.6062, -122.3321)); // Seattle
    DashboardActivity d = signIn("alice", "alice-pass-1");
    d.findViewById(R.id.advanced_search).performClick();
    AdvancedSearchActivity a = next(d, AdvancedSearchActivity.class);

    ((EditText) a.findViewById(R.id.location_text)).setText("Seattle");
    a.findViewById(R.id.SelectTypeRow).performClick();
    // "Traditional only" leaves the traditional type alone; unticking it ticks every type again.
    a.typesDialog.findViewById(R.id.traditional_only).performClick();
    assertFalse(((CheckBox) a.typesDialog.findViewById(R.id.mystery)).isChecked());
    assertTrue(((CheckBox) a.typesDialog.findViewById(R.id.traditional)).isChecked());
    a.typesDialog.findViewById(R.id.traditional_only).performClick();
    assertTrue(((CheckBox) a.typesDialog.findViewById(R.id.mystery)).isChecked());
    // Deselecting everything first leaves exactly the three boxes ticked below, which gives the 3
    // of 11 summary.
    a.typesDialog.findViewById(R.id.deselect_all_type).performClick();
    ((CheckBox) a.typesDialog.findViewById(R.id.traditional)).setChecked(true);
    ((CheckBox) a.typesDialog.findViewById(R.id.mystery)).setChecked(true);
    ((CheckBox) a.typesDialog.findViewById(R.id.multi_cache)).setChecked(true);
    a.typesDialog.findViewById(R.id.okType).performClick();
    assertEquals("3 of 11", text(a, R.id.select_type));
    a.findViewById(R.id.SelectSizeRow).performClick();
    // Same pattern for sizes: three of the six boxes stay ticked.
    a.sizeDialog.findViewById(R.id.deselect_all_size).performClick();
    ((CheckBox) a.sizeDialog.findViewById(R.id.micro)).setChecked(true);
    ((CheckBox) a.sizeDialog.findViewById(R.id.small)).setChecked(true);
    ((CheckBox) a.sizeDialog.findViewById(R.id.regular)).setChecked(true);
    a.sizeDialog.findViewById(R.id.okSize).performClick();
    assertEquals("3 of 6", text(a, R.id.select_size));
    a.findViewById(R.id.SelectExcludeUserFindsRow).performClick();
    ((EditText) a.excludeDialog.findViewById(R.id.username1)).setText("bob");
    a.excludeDialog.findViewById(R.id.ok).performClick();
    // One filled username out of five slots shows as 1 of 5.
    assertEquals("1 of 5", text(a, R.id.select_users));
    ((Spinner) a.findViewById(R.id.finds_include)).setSelection(1); // exclude my finds
    ((SeekBar) a.findViewById(R.id.difficulty_min)).setProgress(1);
    ((SeekBar) a.findViewById(R.id.terrain_max)).setProgress(2);
    // Progress 1 on the minimum bar reads 1.5 and progress 2 on the maximum bar reads 2.0, so each
    // step adds 0.5 above 1.0.
    assertEquals("Minimum: 1.5", text(a, R.id.text_difficulty_min));
    assertEquals("Maximum: 2.0", text(a, R.id.text_terrain_max));
    ((EditText) a.findViewById(R.id.cacheName_text)).setText("troll");
    // Lets posted UI work run so the form's text and widget changes have settled before the search
    // starts.
    settle();

    a.findViewById(R.id.search).performClick();
    GeocacheListActivity list = next(a, GeocacheListActivity.class);
    assertEquals("Advanced search", list.getTitle().toString());
    // After the list opens, GeocacheStore.getAll holds the search result, and only GC1A003 passes
    // all of these filters.
    assertEquals(List.of("GC1A003"), SearchTest.codes(GeocacheStore.getAll()));

    // The form is kept in the settings when the screen goes away, and comes back next time.
    new Instrumentation().callActivityOnPause(a);
    // A new AdvancedSearchActivity instance is built here, so the values can only come back
    // through what the pause stored.
    d.findViewById(R.id.advanced_search).performClick();
    AdvancedSearchActivity again = next(d, AdvancedSearchActivity.class);
    assertEquals("Seattle", text(again, R.id.location_text));
    assertEquals("troll", text(again, R.id.cacheName_text));
    assertEquals("3 of 11", text(again, R.id.select_type));
    assertEquals("3 of 6", text(again, R.id.select_size));
    assertEquals("1 of 5", text(again, R.id.select_users));
    assertEquals(1, ((Spinner) again.findViewById(R.id.finds_include)).getSelectedItemPosition());
    assertEquals("Minimum: 1.5", text(again, R.id.text_difficulty_min));
    assertEquals("Maximum: 2.0", text(again, R.id.text_terrain_max));

    // Reset clears the location, puts types and sizes back to All and the users to none, and moves
    // both bars to their outer ends.
    again.findViewById(R.id.reset).performClick();
    assertEquals("", text(again, R.id.location_text));
    assertEquals("All", text(again, R.id.select_type));
    assertEquals("All", text(again, R.id.select_size));
    assertEquals("0 of 5", text(again, R.id.select_users));
    assertEquals("Minimum: 1.0", text(again, R.id.text_difficulty_min));
    assertEquals("Maximum: 5.0", text(again, R.id.text_terrain_max));
  }

  @Test
  public void anUnknownPlaceSaysSo() {
    // With no geocoder results the place cannot be turned into coordinates, so the search must
    // show the no-results error dialog instead of opening a list.
    SearchTest.GeocoderShadow.results = List.of();
    DashboardActivity d = signIn("alice", "alice-pass-1");
    d.findViewById(R.id.advanced_search).performClick();
    AdvancedSearchActivity a = next(d, AdvancedSearchActivity.class);
    ((EditText) a.findViewById(R.id.location_text)).setText("Atlantis");
    a.findViewById(R.id.search).performClick();
    SearchTest.waitForDialog(a.getString(R.string.error_no_results_translating_location));
  }
}
