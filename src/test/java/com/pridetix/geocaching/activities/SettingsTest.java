/*
 * Checks the settings screen against the code that reads each preference. The test opens the
 * screen from the dashboard menu, reads and changes five spinners, then asks AppSettings,
 * Distances, SearchForGeocachesRequest and GeocacheDatabase whether they now act on the new
 * values. A second test removes external storage to show the database location falling back to
 * phone memory with its spinner disabled, and a third test signs out. Spinner positions are
 * compared as raw indexes, so the tests depend on the order of each spinner's entries.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.Spinner;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.SearchForGeocachesRequest;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.location.Distances;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.settings.SearchType;
import com.pridetix.geocaching.settings.UnitType;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The settings screen, opened from the dashboard's menu: preferences and sign out. */
public class SettingsTest extends AppTestCase {

  /**
   * Opens settings through the menu and settles, so the spinners show their stored positions
   * before they are read.
   */
  private SettingsActivity openSettings(DashboardActivity dashboard) {
    shadowOf(dashboard).clickMenuItem(R.id.menuitemSettings);
    SettingsActivity settings = next(dashboard, SettingsActivity.class);
    settle();
    return settings;
  }

  /**
   * settle runs pending UI work after the selection, so its effects are in place before the caller
   * checks AppSettings or the other readers.
   */
  private static void choose(SettingsActivity settings, int spinnerId, int position) {
    ((Spinner) settings.findViewById(spinnerId)).setSelection(position);
    settle();
  }

  private static int shown(SettingsActivity settings, int spinnerId) {
    return ((Spinner) settings.findViewById(spinnerId)).getSelectedItemPosition();
  }

  @Test
  public void savesEachPreferenceForTheCodeThatReadsIt() throws Exception {
    // The card is reported as mounted so that the external database location can be chosen.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    server.setPremium("alice", true);
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    SettingsActivity settings = openSettings(dashboard);
    // New users: advanced search, finds shown, ignore list excluded, SI units, phone memory.
    assertEquals(0, shown(settings, R.id.AdvanceButton));
    assertEquals(0, shown(settings, R.id.HideFindsButton));
    assertEquals(0, shown(settings, R.id.ExcludeIgnoreListButton));
    assertEquals(1, shown(settings, R.id.UnitsButton));
    assertEquals(0, shown(settings, R.id.DatabaseLocationButton));
    // With SI units, 1234 m prints as 1.23 km, which is kilometres with two decimals.
    assertEquals("1.23 km", Distances.formatDistance(1234));
    // The default of excluding the ignore list shows up as a BookmarksExclude key in the search
    // request's JSON.
    assertTrue(new SearchForGeocachesRequest("t").toJson().has("BookmarksExclude"));
    File memoryFile = GeocacheDatabase.getDatabaseFile(DatabaseLocation.Current);

    // Each spinner moves to its other position: index 1 for search, finds, ignore list and
    // location, and index 0 for units.
    choose(settings, R.id.AdvanceButton, 1);
    choose(settings, R.id.HideFindsButton, 1);
    choose(settings, R.id.ExcludeIgnoreListButton, 1);
    choose(settings, R.id.UnitsButton, 0);
    choose(settings, R.id.DatabaseLocationButton, 1);

    assertEquals(SearchType.Basic, AppSettings.getSearchType());
    assertFalse(AppSettings.getShowFinds());
    assertFalse(new SearchForGeocachesRequest("t").toJson().has("BookmarksExclude"));
    assertEquals(UnitType.English, AppSettings.getUnitType());
    // In English units, 100 m prints as 328 ft, since 100 / 0.3048 is about 328.08, shown as a
    // whole number.
    assertEquals("328 ft", Distances.formatDistance(100));
    assertEquals(DatabaseLocation.External, AppSettings.getDatabaseLocation(settings));
    File sdFile = GeocacheDatabase.getDatabaseFile(DatabaseLocation.Current);
    // The current database file must now sit under the external storage directory, and its path
    // serves as the failure message.
    assertTrue(sdFile.getPath(), sdFile.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));
    // Opening a database creates the file at the new location, which the next check proves exists.
    new GeocacheDatabase();
    assertTrue(sdFile.exists());

    // Opened again, the screen shows what was stored.
    settings.finish();
    settings = openSettings(dashboard);
    assertEquals(1, shown(settings, R.id.AdvanceButton));
    assertEquals(1, shown(settings, R.id.HideFindsButton));
    assertEquals(1, shown(settings, R.id.ExcludeIgnoreListButton));
    assertEquals(0, shown(settings, R.id.UnitsButton));
    assertEquals(1, shown(settings, R.id.DatabaseLocationButton));
  }

  @Test
  public void withoutAnSdCardTheDatabaseStaysInPhoneMemory() {
    // Storage starts out mounted so that External can be chosen before the card goes away.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    SettingsActivity settings = openSettings(dashboard);
    choose(settings, R.id.DatabaseLocationButton, 1);
    assertEquals(DatabaseLocation.External, AppSettings.getDatabaseLocation(settings));

    // The card is removed: the database falls back to phone memory, and the choice is locked.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
    // Once the card is gone, the Current location resolves to the app's own database path named
    // after the user's guid, although External was chosen.
    File file = GeocacheDatabase.getDatabaseFile(DatabaseLocation.Current);
    assertEquals(RuntimeEnvironment.getApplication().getDatabasePath(CurrentUser.getUserGuid() + ".db"), file);
    assertEquals(DatabaseLocation.Memory, AppSettings.getDatabaseLocation(settings));
    settings.finish();
    settings = openSettings(dashboard);
    // The reopened screen shows phone memory and disables the spinner, so External cannot be
    // picked while no card is present.
    assertEquals(0, shown(settings, R.id.DatabaseLocationButton));
    assertFalse(settings.findViewById(R.id.DatabaseLocationButton).isEnabled());
  }

  @Test
  public void signsOutAndReturnsToSignIn() { // the GPX file search button: GpxTest
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    SettingsActivity settings = openSettings(dashboard);
    // Signing out opens sign-in, finishes settings and leaves both the token and the username as
    // empty strings.
    settings.findViewById(R.id.sign_out_button).performClick();
    next(settings, SignInActivity.class);
    assertTrue(settings.isFinishing());
    assertEquals("", CurrentUser.getOAuthToken());
    assertEquals("", CurrentUser.getUsername());
  }
}
