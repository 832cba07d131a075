/*
 * Tests a cache's waypoints in two places. WaypointListActivity lists the fixture's two. In the
 * compass's destination dialog, a user waypoint is added, edited and removed, each step read back
 * from GeocacheDatabase. The destination list holds the cache at position 0, its two waypoints at
 * 1 and 2, then user waypoints, and the add footer last. So position 3 is the footer before an add
 * and the new waypoint after it. Dialogs are reached through ShadowDialog.getLatestDialog, so each
 * step works on the dialog it just opened.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.GeocacheViewTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Waypoint;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A cache's waypoints: the list, and a user waypoint added, edited and removed from the compass. */
public class WaypointListTest extends AppTestCase {

  /**
   * Builds a fresh row view from the adapter for one position and returns the text of one TextView
   * in it.
   */
  private static String row(ListView list, int position, int id) {
    return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
  }

  /**
   * Copies the stored waypoints of GC1A002 into a new list, so each call reads the database anew.
   */
  private static List<Waypoint> stored() {
    return new ArrayList<>(new GeocacheDatabase().getWaypoints("GC1A002"));
  }

  /** Opens the compass and its destination list: the cache, its two waypoints, the user's, then "add". */
  private static CompassActivity compass(GeocacheViewActivity view) {
    // The navigate row opens a dialog whose compass choice starts CompassActivity; the destination
    // menu item then opens the list dialog that destinations reads.
    view.findViewById(R.id.NavigateToCacheRow).performClick();
    ShadowDialog.getLatestDialog().findViewById(R.id.compass).performClick();
    CompassActivity compass = next(view, CompassActivity.class);
    shadowOf(compass).clickMenuItem(R.id.menuitemDestination);
    return compass;
  }

  private static ListView destinations() {
    // Returns the newest dialog, so it must be called right after the destination dialog opens and
    // before any other dialog appears.
    return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list);
  }

  /** Fills the create/edit dialog with a name and N/W coordinates (degrees, minutes) and confirms. */
  private static void fill(Dialog dialog, String name, String... coords) {
    // The field ids follow the order in which coords are given: latitude degrees and minutes, then
    // longitude degrees and minutes; giving fewer coords leaves the remaining fields untouched.
    int[] ids = {R.id.waypoint_create_dialog_lat_degrees, R.id.waypoint_create_dialog_lat_minutes,
        R.id.waypoint_create_dialog_lon_degrees, R.id.waypoint_create_dialog_lon_minutes};
    ((TextView) dialog.findViewById(R.id.waypoint_create_dialog_name)).setText(name);
    for (int i = 0; i < coords.length; i++) ((TextView) dialog.findViewById(ids[i])).setText(coords[i]);
    ((Spinner) dialog.findViewById(R.id.waypoint_create_dialog_lon)).setSelection(1); // W
    // The same confirm button serves both the create and the edit dialog, so fill works for
    // either.
    dialog.findViewById(R.id.waypoint_create_dialog_add_button).performClick();
  }

  private static Dialog longClick(ListView list, int position) {
    // Calls the long-click listener directly with a null view and returns whatever dialog is
    // newest afterwards.
    list.getOnItemLongClickListener().onItemLongClick(list, null, position, 0);
    return ShadowDialog.getLatestDialog();
  }

  @Test
  public void listsWaypointsAndEditsAUserWaypointFromTheCompass() {
    GeocacheViewActivity view = openCache("GC1A002");
    view.findViewById(R.id.ViewWaypointsRow).performClick();
    ListView list = (ListView) next(view, WaypointListActivity.class).findViewById(R.id.list);
    assertEquals(2, list.getAdapter().getCount());
    assertEquals("PK1A002 - Parking", row(list, 0, R.id.WaypointName));
    assertEquals("S11A002 - Stage 1", row(list, 1, R.id.WaypointName));

    compass(view);
    ListView choices = destinations();
    // Position 3 is the add footer here, because no user waypoint exists yet.
    choices.getAdapter().getView(3, null, choices).performClick(); // the "add" footer
    fill(ShadowDialog.getLatestDialog(), "Car", "47", "39.500", "122", "24.000");
    assertEquals(1, stored().size());
    Waypoint car = stored().get(0);
    assertEquals("Car", car.getName());
    // 47° 39.500' is 47 + 39.5 / 60 = 47.65833, and 122° 24.000' west is -(122 + 24 / 60) =
    // -122.4.
    assertEquals(47.65833, car.getLatitude(), 1e-4);
    assertEquals(-122.4, car.getLongitude(), 1e-4);
    assertEquals("Car", row(choices, 3, R.id.geocaching_waypoint_item_waypoint_name));

    longClick(choices, 3).findViewById(R.id.GeocachingWaypoints_edit_waypoint).performClick();
    Dialog edit = ShadowDialog.getLatestDialog();
    assertEquals("Car", ((TextView) edit.findViewById(R.id.waypoint_create_dialog_name)).getText().toString());
    fill(edit, "Bike", "47", "39.600", "122", "24.000");
    assertEquals("Bike", stored().get(0).getName());
    // The edit keeps the GUID, so the same stored waypoint is updated rather than a second one
    // added.
    assertEquals(car.getGuid(), stored().get(0).getGuid());

    longClick(choices, 3).findViewById(R.id.GeocachingWaypoints_remove_waypoint).performClick();
    assertTrue(stored().isEmpty());
    // The count drops back to 4: the cache, its two waypoints and the add footer.
    assertEquals(4, choices.getAdapter().getCount());
  }

  @Test
  public void waypointWithoutCoordinatesCannotBeTheTarget() {
    CompassActivity compass = compass(openCache("GC1A002"));
    ListView choices = destinations();
    choices.getAdapter().getView(3, null, choices).performClick();
    // No coordinates are given, so the waypoint is stored without a position.
    fill(ShadowDialog.getLatestDialog(), "Nowhere");
    // Position 2 is Stage 1, which has coordinates, so it becomes the target and the title
    // follows.
    choices.performItemClick(null, 2, 0);
    assertEquals("Stage 1", text(compass, R.id.titlebarTxt));
    choices.performItemClick(null, 3, 0);
    assertEquals(compass.getString(R.string.message_waypoint_is_hidden_and_cannot_be_navigated_to),
        ShadowToast.getTextOfLatestToast());
    // Choosing the waypoint without coordinates shows the toast, and the title then names the
    // cache rather than staying on Stage 1.
    assertEquals("Discovery Park Loop", text(compass, R.id.titlebarTxt));
  }
}
