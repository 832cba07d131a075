package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.CreatePendingLogTest.api;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.chooseType;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.openCache;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.openEditor;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.serverLogs;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.typeText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.GeocacheLogEditor;

import java.util.Date;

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
    for (int i = 0; i < list.pendingLogs.size(); i++) {
      if (list.pendingLogs.get(i).getGeocacheCode().equals(code)) {
        return i;
      }
    }
    throw new AssertionError("no row for " + code);
  }

  @Test
  public void listsDeletesAndSendsPendingLogs() throws Exception {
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
    assertEquals("", serverTrackableCache("TB1A001"));

    // Send one.
    rowAction(list, rowOf(list, "GC1A003"), 2);
    PendingLogListActivity sending = list;
    waitFor("the log to be sent", sending::isFinishing);
    assertEquals(list.getString(R.string.GSSendPendingLog_log_submitted), ShadowToast.getTextOfLatestToast());
    assertEquals(troll + 1, serverLogs(server, "GC1A003").size());
    assertEquals(1, db.getOfflineLogs().size());

    // Send all.
    PendingLogListActivity again = openList(dashboard, 0, PendingLogListActivity.class);
    assertEquals(1, ((ListView) again.findViewById(R.id.list)).getAdapter().getCount());
    shadowOf(again).clickMenuItem(R.id.menuitemSendAllLogs);
    waitFor("the logs to be sent", again::isFinishing);
    assertEquals("Great view tonight.", serverLogs(server, "GC1A004").get(0).getAsJsonObject().get("LogText").getAsString());
    assertEquals(kerry + 1, serverLogs(server, "GC1A004").size());
    assertTrue(db.getOfflineLogs().isEmpty());
    assertEquals(2, db.getSentLogs().size());

    PendingLogListActivity empty = openList(dashboard, 0, PendingLogListActivity.class);
    assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_list).getVisibility());
    assertEquals(empty.getString(R.string.PendingLogList_no_pending_logs),
        ((TextView) empty.findViewById(R.id.empty_list)).getText().toString());
  }

  String serverTrackableCache(String code) throws Exception {
    return CreatePendingLogTest.serverTrackable(server, code).get("CurrentGeocacheCode").getAsString();
  }

  @Test
  public void withoutNetworkSendAllKeepsTheLogs() throws Exception {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    saveDraft(dashboard, "GC1A003", "Troll says hi.", null);
    PendingLogListActivity list = openList(dashboard, 0, PendingLogListActivity.class);
    ConnectivityManager cm = (ConnectivityManager) list.getSystemService(Context.CONNECTIVITY_SERVICE);
    shadowOf(cm).setActiveNetworkInfo(null);
    shadowOf(list).clickMenuItem(R.id.menuitemSendAllLogs);
    waitFor("the error", () -> Integer.valueOf(R.string.Global_error_no_network).equals(shadowOf(list).getLastShownDialogId()));
    assertFalse(list.isFinishing());
    assertEquals(1, new GeocacheDatabase().getOfflineLogs().size());
  }

  /** Stores a trackable log as CreateTrackableLogActivity saves one (for a trackable alice holds). */
  static void saveTrackableLog(String trackable, long type, String note) {
    GeocacheLogEditor log = new GeocacheLogEditor();
    log.setGeocacheCode("");
    log.setTravelBugCode(trackable);
    log.setTravelBugName(trackable);
    log.setTrackingNumber("");
    log.setLogTypeId(type);
    log.setNote(note);
    log.setDateLogged(new Date());
    new GeocacheDatabase().saveTrackableLog(log.getLog());
  }

  @Test
  public void listsDeletesAndSendsPendingTrackableLogs() throws Exception {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    saveDraft(dashboard, "GC1A003", "Dropping Moose.", "TB1A005");
    saveTrackableLog("TB1A001", 4L, "Rusty went to the zoo.");
    saveTrackableLog("TB1A005", 48L, "Saw the moose.");
    saveTrackableLog("TB1A004", 48L, "My own tag.");
    int rusty = trackableLogs("TB1A001");
    int moose = trackableLogs("TB1A005");

    PendingTrackableLogListActivity list = openList(dashboard, 1, PendingTrackableLogListActivity.class);
    ListView rows = (ListView) list.findViewById(R.id.list);
    assertEquals(3, rows.getAdapter().getCount());

    rowAction(list, rowOfTrackable(list, "TB1A004"), 0);
    confirm();
    assertEquals(2, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());

    rowAction(list, rowOfTrackable(list, "TB1A001"), 1);
    waitFor("the trackable log to be sent", () -> trackableLogsQuietly("TB1A001") == rusty + 1);
    waitFor("the toast", () -> list.getString(R.string.GSSendPendingLog_trackable_submitted_singal).equals(ShadowToast.getTextOfLatestToast()));

    ShadowInstrumentation.getInstrumentation().callActivityOnPause(list);
    ShadowInstrumentation.getInstrumentation().callActivityOnResume(list);
    assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    shadowOf(list).clickMenuItem(R.id.menuitemSendAllLogs);
    waitFor("the trackable logs to be sent", () -> trackableLogsQuietly("TB1A005") == moose + 1);
    // The drop written with the cache's log stays for that log.
    assertEquals(1, new GeocacheDatabase().getPendingLogs().size());
    assertEquals(14L, new GeocacheDatabase().getPendingLogs().get(0).getLogTypeId());
  }

  static int rowOfTrackable(PendingTrackableLogListActivity list, String code) {
    for (int i = 0; i < list.pendingLogs.size(); i++) {
      if (list.pendingLogs.get(i).getTravelBugCode().equals(code)) {
        return i;
      }
    }
    throw new AssertionError("no row for " + code);
  }

  int trackableLogs(String code) throws Exception {
    return api(server, "GetTrackableLogsByTBCode", "{\"TBCode\":\"" + code + "\",\"MaxPerPage\":50}")
        .getAsJsonArray("TrackableLogs").size();
  }

  int trackableLogsQuietly(String code) {
    try {
      return trackableLogs(code);
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }
}
