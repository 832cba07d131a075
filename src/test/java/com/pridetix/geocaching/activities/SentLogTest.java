/*
 * Drives the sent-log list end to end under Robolectric. submitLog writes a note through a cache's
 * log editor, with an optional camera photo. The test then opens the list from the dashboard,
 * checks the row count, views one log and its photo, removes one log and finally deletes them all.
 * rowAction finds a row by the display name the list keeps for each log id, taps it and presses a
 * button on the dialog the tap opens. After each removal the database is read directly, so both
 * the screen and the stored logs are checked.
 */
package com.pridetix.geocaching.activities;

import static com.pridetix.geocaching.activities.CreatePendingLogTest.chooseType;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.openEditor;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.returnResult;
import static com.pridetix.geocaching.activities.CreatePendingLogTest.typeText;
import static com.pridetix.geocaching.activities.PendingLogTest.confirm;
import static com.pridetix.geocaching.activities.PendingLogTest.openList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SentLogTest extends AppTestCase {

  /** Writes and submits a log for the cache from its screen, optionally with a camera photo. */
  static void submitLog(DashboardActivity dashboard, String code, String text, boolean photo) throws Exception {
    CreatePendingLog editor = openEditor(openCache(dashboard, code));
    chooseType(editor, R.id.geocache_log_select_type_write_note);
    typeText(editor, text);
    if (photo) {
      AttachPhotoActivity attach = AttachPhotoTest.openAttach(editor);
      AttachPhotoTest.takePhoto(attach);
      attach.findViewById(R.id.OkButton).performClick();
      // returnResult hands the photo screen's outcome back to the editor, so the attached photo
      // belongs to the log before it is submitted.
      returnResult(editor, new Intent(editor, AttachPhotoActivity.class), attach);
    }
    editor.findViewById(R.id.SubmitRow).performClick();
    // The editor finishes once sending is over, so polling isFinishing is what marks the log as
    // sent before the next log or the list is opened.
    waitFor("the log to be sent", editor::isFinishing);
  }

  static ListView rows(SentLogListActivity list) {
    return (ListView) list.findViewById(R.id.list);
  }

  /** Taps the row of the cache's log and presses a button of the action dialog. */
  static void rowAction(SentLogListActivity list, String name, int button) {
    // Relies on position i in the ListView being entry i of sentLogs; the name for that position
    // comes from logNames, keyed by the log's id.
    for (int i = 0; i < list.sentLogs.size(); i++) {
      if (list.logNames.get(list.sentLogs.get(i).getId()).equals(name)) {
        rows(list).performItemClick(null, i, 0);
        // The row tap opens the action dialog, and the latest dialog is taken to be that one.
        Dialog actions = ShadowDialog.getLatestDialog();
        actions.findViewById(button).performClick();
        // settle runs pending UI work, so the button's effect is in place before the caller checks
        // the list.
        settle();
        return;
      }
    }
    // Reached only when no log's name matches, so a missing row fails the test rather than doing
    // nothing.
    throw new AssertionError("no row for " + name);
  }

  @Test
  public void listsViewsAndDeletesSentLogs() throws Exception {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    SentLogListActivity none = openList(dashboard, 2, SentLogListActivity.class);
    // With no sent logs, the list shows its empty-list dialog at once, and confirming that dialog
    // closes the list.
    assertEquals(Integer.valueOf(R.string.SentLogListActivity_no_sent_logs), shadowOf(none).getLastShownDialogId());
    confirm();
    assertTrue(none.isFinishing());

    // Three logs go to three caches and only the first has a photo, so the later photo check and
    // the count of 3 both have something to test.
    submitLog(dashboard, "GC1A001", "Signed the log, took a photo.", true);
    submitLog(dashboard, "GC1A003", "The troll is well.", false);
    submitLog(dashboard, "GC1A004", "Lovely sunset.", false);

    SentLogListActivity list = openList(dashboard, 2, SentLogListActivity.class);
    assertEquals(3, rows(list).getAdapter().getCount());

    rowAction(list, "Pike Place Pennies (GC1A001)", R.id.view);
    ViewGeocacheLogActivity log = next(list, ViewGeocacheLogActivity.class);
    assertEquals("Signed the log, took a photo.", ((TextView) log.findViewById(R.id.logEntryLogText)).getText().toString());
    assertEquals("Pike Place Pennies (GC1A001)", ((TextView) log.findViewById(R.id.geocacheName)).getText().toString());
    assertEquals(View.VISIBLE, log.findViewById(R.id.logPhoto).getVisibility());
    log.findViewById(R.id.logPhoto).performClick();
    next(log, PhotoGalleryActivity.class);
    // The viewed log holds exactly one image, the photo taken in submitLog.
    assertEquals(1, log.log.getImages().size());

    rowAction(list, "Fremont Troll Riddle (GC1A003)", R.id.remove);
    confirm();
    assertEquals(2, rows(list).getAdapter().getCount());
    // Removal is checked in the adapter and in a fresh database object, so both the row and the
    // stored log must be gone.
    assertEquals(2, new GeocacheDatabase().getSentLogs().size());

    shadowOf(list).clickMenuItem(R.id.menuitemDeleteAllLogs);
    confirm();
    // The list closes itself after delete-all, so the test waits for that before it checks that
    // storage is empty.
    waitFor("the list to close", list::isFinishing);
    assertTrue(new GeocacheDatabase().getSentLogs().isEmpty());
  }
}
