/*
 * Tests the screen where trackables are chosen for a log: CreatePendingLog's trackable row opens
 * TrackableDropListActivity. There, each row's drop or dip button marks a trackable, and OK
 * returns the chosen codes in two string lists. openDropList first opens the inventory screen,
 * then searches a cache by code and opens its log editor. Refreshes, online or offline, must keep
 * the choices already made.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;

import java.util.Arrays;

import org.junit.Test;

public class TrackableDropListTest extends AppTestCase {

  /** Alice loads her inventory, then opens the log editor of a cache and its trackable row. */
  static TrackableDropListActivity openDropList(CreatePendingLog[] editorOut) {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    dashboard.findViewById(R.id.trackable_inventory).performClick();
    next(dashboard, TrackableListActivity.class);
    ((Spinner) dashboard.findViewById(R.id.searchType)).setSelection(1);
    // Lets the search-type change take effect before the cache code is typed.
    settle();
    ((EditText) dashboard.findViewById(R.id.location_text)).setText("GC1A001");
    dashboard.findViewById(R.id.searchButton).performClick();
    GeocacheViewActivity cache = next(dashboard, GeocacheViewActivity.class);
    cache.findViewById(R.id.PostFieldNoteRow).performClick();
    CreatePendingLog editor = next(cache, CreatePendingLog.class);
    // The wait covers both the enabled trackable row and the editor's loaded geocaches, since
    // either may finish last.
    waitFor("the trackables to load", () -> editor.findViewById(R.id.TrackableRow).isEnabled() && editor.geocaches != null);
    editor.findViewById(R.id.TrackableRow).performClick();
    // A one-slot array hands the editor back alongside the returned drop list, so a test can later
    // feed it the result.
    editorOut[0] = editor;
    return next(editor, TrackableDropListActivity.class);
  }

  /**
   * Each call builds a fresh row for the position through the adapter, with no recycled view;
   * tests click its buttons and read its text from that copy.
   */
  static View row(TrackableDropListActivity drop, int position) {
    ListView list = (ListView) drop.findViewById(R.id.list);
    return list.getAdapter().getView(position, null, list);
  }

  @Test
  public void markedTrackablesGoBackToTheLog() throws Exception {
    CreatePendingLog[] editor = new CreatePendingLog[1];
    TrackableDropListActivity drop = openDropList(editor);
    assertEquals(2, drop.trackables.size());
    // Row 0 is marked to drop and row 1 to dip.
    row(drop, 0).findViewById(R.id.drop).performClick();
    row(drop, 1).findViewById(R.id.dip).performClick();

    // Alice's own dog tag comes home meanwhile; a refresh brings it into the list.
    CreatePendingLogTest.api(server, "CreateTrackableLog", "{'TravelBugCode':'TB1A004','LogType':19,'Note':'Home again.'}");
    assertTrue(shadowOf(drop).clickMenuItem(R.id.menuitemUpdate));
    // The refresh grows the list from 2 to 3, and the returned tag lands at position 1, pushing
    // the dipped trackable down; its choice must survive the move.
    waitFor("the refreshed list", () -> drop.trackables.size() == 3);
    assertEquals("Alice's Dog Tag", ((TextView) row(drop, 1).findViewById(R.id.trackableName)).getText().toString());

    drop.findViewById(R.id.ok).performClick();
    assertTrue(drop.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(drop).getResultCode());
    // Choices come back by code, not by position: TB1A001 as dropped and TB1A005 as dipped.
    assertEquals(Arrays.asList("TB1A001"), shadowOf(drop).getResultIntent().getStringArrayListExtra("TrackableCodesDrop"));
    assertEquals(Arrays.asList("TB1A005"), shadowOf(drop).getResultIntent().getStringArrayListExtra("TrackableCodesDip"));
    // Feeds the result back into the editor as if the drop list had returned; its trackable line
    // then counts the two chosen, one drop plus one dip.
    shadowOf(editor[0]).receiveResult(drop.getIntent(), Activity.RESULT_OK, shadowOf(drop).getResultIntent());
    assertEquals(editor[0].getString(R.string.CreatePendingLog_drop_trackable, 2),
        ((TextView) editor[0].findViewById(R.id.trackable)).getText().toString());
  }

  @Test
  public void offlineRefreshKeepsTheListAndChoices() {
    CreatePendingLog[] editor = new CreatePendingLog[1];
    TrackableDropListActivity drop = openDropList(editor);
    row(drop, 1).findViewById(R.id.drop).performClick();
    // The network is cut after the choice is made, so the refresh cannot reach the server.
    shadowOf(drop.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    assertTrue(shadowOf(drop).clickMenuItem(R.id.menuitemUpdate));
    settle();
    // The failed refresh leaves both rows and the drop mark on TB1A005 in place.
    assertEquals(2, drop.trackables.size());
    drop.findViewById(R.id.ok).performClick();
    assertEquals(Arrays.asList("TB1A005"), shadowOf(drop).getResultIntent().getStringArrayListExtra("TrackableCodesDrop"));
  }
}
