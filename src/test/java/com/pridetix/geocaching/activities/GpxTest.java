/*
 * Writes GPX text to the emulated external storage, lets the settings screen scan for GPX files,
 * imports one under a list name, then checks the offline database. GPX joins two waypoint entries
 * built by wpt, which share every field except position, code and name. scanForGpxFiles signs in
 * and walks the dashboard menu to the file selection screen. importAs then picks a file by name
 * from that list and fills in the list-name dialog. Each test writes its files before it starts
 * the scan.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ListView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class GpxTest extends AppTestCase {

  /**
   * Two caches close to each other, both in the GPX 1.0 namespace, with the cache details in a
   * nested extension element.
   */
  static final String GPX = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n"
      + "<gpx xmlns=\"http://www.topografix.com/GPX/1/0\" version=\"1.0\" creator=\"test\">\n"
      + wpt("47.6097", "-122.3422", "GC7Q001", "Market Stairs")
      + wpt("47.6510", "-122.3473", "GC7Q002", "Bridge Troll Box")
      + "</gpx>\n";

  static String wpt(String lat, String lon, String code, String name) {
    // Every entry gets the same time, owner, cache id, type, container and ratings; only
    // coordinates, code and name vary.
    return "<wpt lat=\"" + lat + "\" lon=\"" + lon + "\"><time>2024-05-01T10:00:00Z</time><name>" + code
        + "</name><sym>Geocache</sym><type>Geocache|Traditional Cache</type>"
        + "<groundspeak:cache xmlns:groundspeak=\"http://www.groundspeak.com/cache/1/0\" id=\"1\""
        + " available=\"True\" archived=\"False\"><groundspeak:name>" + name + "</groundspeak:name>"
        + "<groundspeak:owner id=\"7\">dave</groundspeak:owner><groundspeak:type>Traditional Cache</groundspeak:type>"
        + "<groundspeak:container>Small</groundspeak:container><groundspeak:difficulty>1.5</groundspeak:difficulty>"
        + "<groundspeak:terrain>2</groundspeak:terrain></groundspeak:cache></wpt>\n";
  }

  static void write(String path, String text) throws IOException {
    File file = new File(Environment.getExternalStorageDirectory(), path);
    // mkdirs returns false when the folders already exist, and its result is not used; Files.write
    // throws on its own if the folder is missing.
    file.getParentFile().mkdirs();
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
  }

  /** Dashboard menu -> Settings -> the GPX search button; waits for the scan's list. */
  static ListView scanForGpxFiles() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    shadowOf(dashboard).clickMenuItem(R.id.menuitemSettings);
    SettingsActivity settings = next(dashboard, SettingsActivity.class);
    settings.findViewById(R.id.SearchGPXFilesButton).performClick();
    SelectGPXFileActivity select = next(settings, SelectGPXFileActivity.class);
    ListView files = select.findViewById(R.id.list);
    // The wait ends once the list has an adapter, which the test takes as the scan being finished.
    waitFor("the scan's list", () -> files.getAdapter() != null);
    return files;
  }

  static void importAs(ListView files, String fileName, String listName) {
    // The loop keeps the last matching index; with no match, position stays -1.
    int position = -1;
    for (int i = 0; i < files.getAdapter().getCount(); i++) {
      if (((File) files.getAdapter().getItem(i)).getName().equals(fileName)) {
        position = i;
      }
    }
    // The list's rows are populated first so that getChildAt can return a view for the click.
    shadowOf(files).populateItems();
    // The position is passed again as the row id.
    files.performItemClick(files.getChildAt(position), position, position);
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((EditText) dialog.findViewById(R.id.editText)).setText(listName);
    // The name typed into the dialog becomes the group the caches are stored under, and the tests
    // read that group back.
    dialog.findViewById(R.id.confirmButton).performClick();
  }

  @Test
  public void importsAGpxFileFoundOnStorageIntoANamedList() throws IOException {
    write("Download/trip.gpx", GPX);
    write("Download/notes.txt", "not a gpx file");
    ListView files = scanForGpxFiles();
    // Only the .gpx file is listed; the text file in the same folder is skipped.
    assertEquals(1, files.getAdapter().getCount());

    importAs(files, "trip.gpx", "Trip");
    waitFor("the import's message", () -> ShadowToast.getLatestToast() != null);
    assertEquals("The geocaches were saved. You can find them under Offline lists.",
        ShadowToast.getTextOfLatestToast());
    List<String> names = new ArrayList<>();
    for (Geocache cache : new GeocacheDatabase().getGeocachesByGroup("Trip")) {
      names.add(cache.getCacheCode() + " " + cache.getName());
    }
    // Sorting removes the import's order, so the check compares only which caches were stored.
    names.sort(null);
    assertEquals(List.of("GC7Q001 Market Stairs", "GC7Q002 Bridge Troll Box"), names);
  }

  @Test
  public void aFileThatIsNotGpxShowsTheErrorDialog() throws IOException {
    // This file sits in the storage root, not in a subfolder, and the scan still has to find it.
    write("broken.gpx", "this is not xml at all");
    ListView files = scanForGpxFiles();
    importAs(files, "broken.gpx", "Broken");
    // The progress dialog is also an AlertDialog, so it is excluded until the error dialog
    // replaces it.
    waitFor("the error dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
        && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
    AlertDialog error = (AlertDialog) ShadowDialog.getLatestDialog();
    assertTrue(error.isShowing());
    assertEquals("OK", error.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
    // A failed import shows no success toast and stores nothing under the list name.
    assertEquals(null, ShadowToast.getLatestToast());
    assertTrue(new GeocacheDatabase().getGeocachesByGroup("Broken").isEmpty());
  }
}
