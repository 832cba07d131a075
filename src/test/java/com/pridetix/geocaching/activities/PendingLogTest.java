package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.CreatePendingLogTest.api;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.chooseType;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.openCache;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.openEditor;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.serverLogs;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.typeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheLogEditor;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.model.PendingTrackableLog;

import java.util.Date;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

public class PendingLogTest extends AppTestCase {

  /** Writes a log for the cache in its editor and saves it as a draft. */
  static CreatePendingLog saveDraft(DashboardActivity dashboard, String code, String text, String dropTrackable) {
    CreatePendingLog editor = openEditor(openCache(dashboard, code));
    chooseType(editor, R.id.geocache_log_select_type_write_note);
    typeText(editor, text);
    if (dropTrackable != null) {
      CreatePendingLogTest.dropTrackable(editor, dropTrackable);
    }
    editor.findViewById(R.id.SaveRow).performClick();
    assertTrue(editor.isFinishing());
    return editor;
  }

  /** The dashboard's pending-logs button, then the chosen list in its dialog. */
  static <T extends android.app.Activity> T openList(DashboardActivity dashboard, int item, Class<T> type) {
    dashboard.findViewById(R.id.view_pending_logs).performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, 0);
    return next(dashboard, type);
  }

  /** Taps a row and picks an action from the row's action dialog. */
  static void rowAction(android.app.Activity list, int row, int action) {
    ((ListView) list.findViewById(R.id.list)).performItemClick(null, row, 0);
    ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, action, 0);
    settle();
  }

  static void confirm() {
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
  }

  static int rowOf(PendingLogListActivity list, String code) {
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
    int troll = serverLogs(server, "GC1A003").size();
    int kerry = serverLogs(server, "GC1A004").size();

    PendingLogListActivity list = openList(dashboard, 0, PendingLogListActivity.class);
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
    assertEquals(1, db.getOfflineLogs().size());

    // Send all.
    PendingLogListActivity again = openList(dashboard, 0, PendingLogListActivity.class);
    assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
    shadowOf(again).clickMenuItem(R.id.menuitemSendAllLogs);
    waitFor("the logs to be sent", again::isFinishing);
    assertEquals(kerry + 1, serverLogs(server, "GC1A004").size());
    assertTrue(db.getOfflineLogs().isEmpty());
    assertEquals(2, db.getSentLogs().size());

    PendingLogListActivity empty = openList(dashboard, 0, PendingLogListActivity.class);
    assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list).getVisibility());
    assertEquals(empty.getString(R.string.PendingLogList_no_pending_logs),
        ((TextView) empty.findViewById(R.id.empty_list)).getText().toString());
  }

  /** Stores a trackable log as CreateTrackableLogActivity saves one for a held trackable. */
  static void saveTrackableLog(String trackable, String name, long type, String note) {
    GeocacheLogEditor log = new GeocacheLogEditor();
    log.setGeocacheCode("");
    log.setGeocacheName(name);
    log.setTravelBugCode(trackable);
    log.setTravelBugName(name);
    log.setTrackingNumber("");
    log.setLogTypeId(type);
    log.setNote(note);
    log.setDateLogged(new Date());
    new GeocacheDatabase().saveTrackableLog(log.getLog());
  }

  @Test
  public void listsDeletesAndSendsPendingTrackableLogs() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    saveTrackableLog("TB1A005", "Mini Moose", 14L, "Dropped with a cache's log, which sends it.");
    saveTrackableLog("TB1A001", "Rusty the Robot", 4L, "Rusty went to the zoo.");
    saveTrackableLog("TB1A005", "Mini Moose", 48L, "Saw the moose.");
    saveTrackableLog("TB1A004", "Alice's Dog Tag", 48L, "My own tag.");
    int rusty = trackableLogs("TB1A001");
    int moose = trackableLogs("TB1A005");

    PendingTrackableLogListActivity list = openList(dashboard, 1, PendingTrackableLogListActivity.class);
    ListView rows = (ListView) list.findViewById(R.id.list);
    assertEquals(3, rows.getAdapter().getCount());
    View row = rows.getAdapter().getView(rowOfTrackable(list, "TB1A001"), null, rows);
    assertEquals("TB1A001", ((TextView) row.findViewById(R.id.trackableCode)).getText().toString());
    assertEquals("Rusty the Robot", ((TextView) row.findViewById(R.id.trackableName)).getText().toString());

    rowAction(list, rowOfTrackable(list, "TB1A004"), 0);
    confirm();
    assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

    rowAction(list, rowOfTrackable(list, "TB1A001"), 1);
    waitFor("the toast", () -> list.getString(R.string.GSSendPendingLog_trackable_submitted_singal).equals(ShadowToast.getTextOfLatestToast()));

    assertEquals(rusty + 1, trackableLogs("TB1A001"));
    ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
    ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
    assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    shadowOf(list).clickMenuItem(R.id.menuitemSendAllLogs);
    waitFor("the trackable logs to be sent", () -> new GeocacheDatabase().getPendingLogs().size() == 1);
    assertEquals(moose + 1, trackableLogs("TB1A005"));
    assertEquals(14L, new GeocacheDatabase().getPendingLogs().get(0).getLogTypeId());
  }

  static int rowOfTrackable(PendingTrackableLogListActivity list, String code) {
    return list.pendingLogs.stream().map(PendingTrackableLog::getTravelBugCode).collect(Collectors.toList()).indexOf(code);
  }

  int trackableLogs(String code) {
    return api(server, "GetTrackableLogsByTBCode", "{'TBCode':'" + code + "','MaxPerPage':50}").getAsJsonArray("TrackableLogs").size();
  }
}
