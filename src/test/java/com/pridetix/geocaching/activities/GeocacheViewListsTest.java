package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.openCache;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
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

/** Saving a cache into named lists and removing it from one list or from all. */
public class GeocacheViewListsTest extends AppTestCase {

  private static List<String> lists() {
    List<String> groups = new GeocacheDatabase().getGroupsForGeocache("GC1A001");
    groups.sort(null);
    return groups;
  }

  private static void saveIntoNewList(GeocacheViewActivity view, String name) {
    view.findViewById(R.id.SaveCache).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    settle();
    ((RadioButton) dialog.findViewById(R.id.add_to_new_list)).setChecked(true);
    ((TextView) dialog.findViewById(R.id.editText)).setText(name);
    dialog.findViewById(R.id.confirmButton).performClick();
  }

  @Test
  public void savesIntoListsAndRemovesFromOneThenAll() {
    GeocacheViewActivity view = openCache("GC1A001");
    assertFalse(view.findViewById(R.id.RemoveCache).isEnabled());
    saveIntoNewList(view, "Seattle");
    waitFor("the cache saved", () -> view.findViewById(R.id.RemoveCache).isEnabled());
    saveIntoNewList(view, "Market");
    waitFor("the second list", () -> lists().size() == 2);
    assertEquals(Arrays.asList("Market", "Seattle"), lists());
    assertEquals(2, new GeocacheDatabase().getLogsForGeocache("GC1A001").size());

    view.findViewById(R.id.RemoveCache).performClick();
    Dialog remove = ShadowDialog.getLatestDialog();
    Spinner spinner = (Spinner) remove.findViewById(R.id.groupListSpinner);
    spinner.setSelection(new GeocacheDatabase().getGroupsForGeocache("GC1A001").indexOf("Market"));
    settle();
    remove.findViewById(R.id.confirmButton).performClick();
    waitFor("the cache out of Market", () -> lists().equals(Arrays.asList("Seattle")));
    assertTrue(view.findViewById(R.id.RemoveCache).isEnabled());

    view.findViewById(R.id.RemoveCache).performClick();
    Dialog confirm = ShadowDialog.getLatestDialog();
    assertEquals(view.getString(R.string.remove_this_geocache_from_list_S_question, "Seattle"),
        ((TextView) confirm.findViewById(R.id.titlebarTxt)).getText().toString());
    confirm.findViewById(R.id.confirmButton).performClick();
    waitFor("the cache removed", () -> !view.findViewById(R.id.RemoveCache).isEnabled());
    assertFalse(new GeocacheDatabase().hasGeocache("GC1A001"));
    assertTrue(new GeocacheDatabase(DatabaseLocation.Cache).hasGeocache("GC1A001"));
  }

  @Test
  public void emptyListNameSavesUnderTodaysDate() {
    GeocacheViewActivity view = openCache("GC1A001");
    saveIntoNewList(view, "  ");
    waitFor("the cache saved", () -> view.findViewById(R.id.RemoveCache).isEnabled());
    assertEquals(Arrays.asList(DateFormat.getDateInstance().format(new Date())), lists());
  }
}
