/*
 * Exercises the pending-log lists reached from the dashboard. Geocache drafts and trackable notes
 * are written through their editors, then listed, deleted and sent one at a time or all at once,
 * with server-side log counts compared before and after. Editor helpers come from
 * CreatePendingLogTest and CreateTrackableLogTest, while openList, rowAction and confirm drive the
 * dashboard's chooser dialog, a row's action dialog and the yes button. Rows are found by code
 * through each activity's pendingLogs field, so the tests do not depend on the list's order.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.CreatePendingLogTest.api;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.chooseType;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.openEditor;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.serverLogs;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.typeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.Photo;

import java.io.File;
import java.net.URLEncoder;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class PendingLogTest extends AppTestCase {

  /** Writes a log for the cache in its editor and saves it as a draft. */
  static CreatePendingLog saveDraft(DashboardActivity dashboard, String code, String text, String dropTrackable) {
    // The write-note type is chosen before the text is typed.
    CreatePendingLog editor = openEditor(openCache(dashboard, code));
    chooseType(editor, R.id.geocache_log_select_type_write_note);
    typeText(editor, text);
    // A null code means the draft carries no trackable drop.
    if (dropTrackable != null) {
      CreatePendingLogTest.dropTrackable(editor, dropTrackable);
    }
    editor.findViewById(R.id.SaveRow).performClick();
    // A finishing editor shows the save went through and that control returns to the dashboard.
    assertTrue(editor.isFinishing());
    return editor;
  }

  /** The dashboard's pending-logs button, then the chosen list in its dialog. */
  static <T extends android.app.Activity> T openList(DashboardActivity dashboard, int item, Class<T> type) {
    // In the chooser, item 0 opens the geocache log list and item 1 the trackable log list, as the
    // tests use them.
    dashboard.findViewById(R.id.view_pending_logs).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    return next(dashboard, type);
  }

  /** Taps a row and picks an action from the row's action dialog. */
  static void rowAction(android.app.Activity list, int row, int action) {
    ((ListView) list.findViewById(R.id.list)).performItemClick(null, row, 0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, 0);
    // Lets the work the action posted run, so the caller's next assertion sees its effect.
    settle();
  }

  static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
  }

  static int rowOf(PendingLogListActivity list, String code) {
    // Position of the first pending log with this cache code in pendingLogs, or -1 if none has it.
    return list.pendingLogs.stream().map(PendingLog::getGeocacheCode).collect(Collectors.toList()).indexOf(code);
  }

  @Test
  public void listsDeletesAndSendsPendingLogs() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    saveDraft(dashboard, "GC1A001", "Dropping Rusty here.", "TB1A001");
    saveDraft(dashboard, "GC1A003", "Troll says hi.", null);
    saveDraft(dashboard, "GC1A004", "Great view tonight.", null);
    GeocacheDatabase db = new GeocacheDatabase();
    assertEquals(1, db.getPendingLogsForGeocache("GC1A001").size());
    // Server counts are read before sending, so later checks compare against one more rather than
    // fixed numbers.
    int troll = serverLogs(server, "GC1A003").size();
    int kerry = serverLogs(server, "GC1A004").size();

    PendingLogListActivity list = openList(dashboard, 0, PendingLogListActivity.class);
    // One row for each of the three saved drafts.
    assertEquals(3, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

    // Delete: the draft goes, with its trackable drop.
    rowAction(list, rowOf(list, "GC1A001"), 1);
    confirm();
    assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    assertTrue(db.getPendingLogsForGeocache("GC1A001").isEmpty());

    // Send one.
    rowAction(list, rowOf(list, "GC1A003"), 2);
    waitFor("the log to be sent", list::isFinishing);
    assertEquals(list.getString(R.string.GSSendPendingLog_log_submitted), ShadowToast.getTextOfLatestToast());
    assertEquals(troll + 1, serverLogs(server, "GC1A003").size());
    // Only the GC1A004 draft is still offline after one was deleted and one sent.
    assertEquals(1, db.getOfflineLogs().size());

    // Send all.
    PendingLogListActivity again = openList(dashboard, 0, PendingLogListActivity.class);
    assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
    // Send all posts the remaining draft, and the screen finishes when done.
    shadowOf(again).clickMenuItem(R.id.menuitemSendAllLogs);
    waitFor("the logs to be sent", again::isFinishing);
    assertEquals(kerry + 1, serverLogs(server, "GC1A004").size());
    assertTrue(db.getOfflineLogs().isEmpty());
    // The two sent drafts are recorded; the deleted one is not among them.
    assertEquals(2, db.getSentLogs().size());

    PendingLogListActivity empty = openList(dashboard, 0, PendingLogListActivity.class);
    // With nothing pending, the empty view is shown with its message instead of rows.
    assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list).getVisibility());
    assertEquals(empty.getString(R.string.PendingLogList_no_pending_logs),
        ((TextView) empty.findViewById(R.id.empty_list)).getText().toString());
  }

  /** Looks the trackable up from the dashboard, writes a note in its log screen and saves it as pending. */
  static void saveTrackableNote(DashboardActivity dashboard, String code, String note) {
    ((Spinner) dashboard.findViewById(R.id.searchType)).setSelection(2);
    settle();
    ((EditText) dashboard.findViewById(R.id.location_text)).setText(code);
    dashboard.findViewById(R.id.searchButton).performClick();
    TrackableDetailsActivity details = next(dashboard, TrackableDetailsActivity.class);
    details.findViewById(R.id.LogThisTrackable).performClick();
    CreateTrackableLogActivity log = next(details, CreateTrackableLogActivity.class);
    CreateTrackableLogTest.chooseType(log, R.id.geocache_log_select_type_write_note);
    CreateTrackableLogTest.writeText(log, note);
    log.findViewById(R.id.SaveRow).performClick();
    // Saving as pending finishes the log screen.
    assertTrue(log.isFinishing());
  }

  @Test
  public void listsDeletesAndSendsPendingTrackableLogs() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    saveDraft(dashboard, "GC1A001", "Leaving the moose here.", "TB1A005"); // a drop, sent with the cache's log
    saveTrackableNote(dashboard, "TB1A001", "Rusty went to the zoo.");
    saveTrackableNote(dashboard, "TB1A002", "Saw the coin."); // neither held nor numbered: refused
    saveTrackableNote(dashboard, "TB1A003", "Saw the duck.");
    saveTrackableNote(dashboard, "TB1A004", "My own tag."); // hers: no tracking number needed
    // Counts are taken only for the trackables whose send results are checked; TB1A003 is deleted
    // before any send.
    int rusty = trackableLogs("TB1A001");
    int coin = trackableLogs("TB1A002");
    int tag = trackableLogs("TB1A004");
    // An icon that is no longer stored is fetched again for the list.
    File icon = new File(Photo.getCachePhotoDir(dashboard), URLEncoder.encode(new GeocacheDatabase().getPendingLog("TB1A001").getTravelBugIconUrl()));
    waitFor("the details screen's icon", icon::exists);
    assertTrue(icon.delete());

    PendingTrackableLogListActivity list = openList(dashboard, 1, PendingTrackableLogListActivity.class);
    ListView rows = (ListView) list.findViewById(R.id.list);
    // Four rows for the four trackable notes; the drop saved with the cache draft is not one of
    // them.
    assertEquals(4, rows.getAdapter().getCount());
    // Building the row view directly is what starts the icon download awaited below.
    View row = rows.getAdapter().getView(rowOfTrackable(list, "TB1A001"), null, rows);
    assertEquals("TB1A001", ((TextView) row.findViewById(R.id.trackableCode)).getText().toString());
    assertEquals("Rusty the Robot", ((TextView) row.findViewById(R.id.trackableName)).getText().toString());
    waitFor("the icon download", icon::exists);

    // On a trackable row, action 0 is delete (confirmed next), unlike the geocache list, where
    // delete is action 1.
    rowAction(list, rowOfTrackable(list, "TB1A003"), 0);
    confirm();
    assertEquals(3, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

    // Action 1 sends; the server refuses this trackable, so its log count stays the same.
    rowAction(list, rowOfTrackable(list, "TB1A002"), 1);
    waitFor("the refusal", () -> "Invalid trackable code.".equals(ShadowToast.getTextOfLatestToast()));
    assertEquals(coin, trackableLogs("TB1A002"));

    rowAction(list, rowOfTrackable(list, "TB1A001"), 1);
    waitFor("the toast", () -> list.getString(R.string.GSSendPendingLog_trackable_submitted_singal).equals(ShadowToast.getTextOfLatestToast()));

    assertEquals(rusty + 1, trackableLogs("TB1A001"));
    // Pausing and resuming makes the screen rebuild its list from the stored state.
    ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
    ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
    assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    shadowOf(list).clickMenuItem(R.id.menuitemSendAllLogs);
    // Send all runs in the background, so the test waits on the database rather than the screen.
    waitFor("the trackable logs to be sent", () -> new GeocacheDatabase().getPendingLogs().size() == 1);
    assertEquals(tag + 1, trackableLogs("TB1A004"));
    assertEquals(14L, new GeocacheDatabase().getPendingLogs().get(0).getLogTypeId());
  }

  static int rowOfTrackable(PendingTrackableLogListActivity list, String code) {
    // Same lookup as rowOf, keyed by trackable code.
    return list.pendingLogs.stream().map(PendingTrackableLog::getTravelBugCode).collect(Collectors.toList()).indexOf(code);
  }

  int trackableLogs(String code) {
    // The server returns at most 50 logs per page, so the before-and-after comparisons hold only
    // while a trackable has fewer logs than that.
    return api(server, "GetTrackableLogsByTBCode", "{'TBCode':'" + code + "','MaxPerPage':50}").getAsJsonArray("TrackableLogs").size();
  }
}
