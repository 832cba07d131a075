/*
 * Drives the trackable log screen end to end through Robolectric. One test opens a cache's
 * inventory, picks a trackable, logs a retrieve with a tracking number and submits it to the test
 * server. The other saves a note locally as pending and reopens it. The static helpers chooseType
 * and writeText are the shared steps: the first clicks the type row and then a row in the newest
 * dialog, and the second goes through the message editor and feeds its result back to the log
 * activity.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.PendingTrackableLog;


import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CreateTrackableLogTest extends AppTestCase {

  /** Picks a log type in the type dialog. */
  static void chooseType(CreateTrackableLogActivity log, int rowId) {
    log.findViewById(R.id.SelectLogTypeRow).performClick();
    // getLatestDialog returns the dialog the type row just opened, so the row lookup below only
    // works if that click opened one.
    Dialog dialog = ShadowDialog.getLatestDialog();
    dialog.findViewById(rowId).performClick();
    // Settling after the choice lets the caller's checks see the chosen type rather than the
    // screen as it was before the click.
    settle();
  }

  /** Writes the log text in the message editor and hands it back. */
  static void writeText(CreateTrackableLogActivity log, String text) {
    log.findViewById(R.id.EditMessageRow).performClick();
    EditMessageActivity edit = next(log, EditMessageActivity.class);
    ((EditText) edit.findViewById(R.id.message)).setText(text);
    edit.findViewById(R.id.OkButton).performClick();
    // Robolectric does not deliver an activity result by itself, so the editor's result code and
    // intent are handed to the log activity by hand, as onActivityResult would receive them.
    shadowOf(log).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
  }

  @Test
  public void retrievingATrackableFromACacheMakesMeItsHolder() throws Exception {
    GeocacheViewActivity cache = openCache("GC1A00C");
    cache.findViewById(R.id.InventoryRow).performClick();
    TrackableListActivity list = next(cache, TrackableListActivity.class);
    shadowOf((ListView) list.findViewById(R.id.list)).performItemClick(0);
    Intent[] started = new Intent[1];
    // The details screen is started from the list's item callback, so the started intent is polled
    // and captured in a one-element array, which a lambda can write into.
    waitFor("the details", () -> (started[0] = shadowOf(list).getNextStartedActivity()) != null);
    // The details activity is built from that intent with a controller kept here, so it can be
    // paused and resumed around the log result later.
    ActivityController<TrackableDetailsActivity> controller =
        Robolectric.buildActivity(TrackableDetailsActivity.class, started[0]).setup();
    TrackableDetailsActivity details = controller.get();

    details.findViewById(R.id.LogThisTrackable).performClick();
    CreateTrackableLogActivity log = next(details, CreateTrackableLogActivity.class);
    chooseType(log, R.id.geocache_log_select_type_tb_pickup);
    assertEquals(log.getString(R.string.note_tb_pick_up), ((TextView) log.findViewById(R.id.LogTypeMessage)).getText().toString());
    writeText(log, "Took it to travel on.");
    ((EditText) log.findViewById(R.id.trackingNumber)).setText("GLOBE2");
    log.findViewById(R.id.SubmitRow).performClick();
    // Sending runs asynchronously, and the activity finishing is the sign that the submit went
    // through.
    waitFor("the log to be sent", log::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(log).getResultCode());

    // Pausing, delivering the result and resuming mimics coming back from the log screen, which is
    // what makes the details screen show the new holder.
    controller.pause();
    shadowOf(details).receiveResult(log.getIntent(), Activity.RESULT_OK, shadowOf(log).getResultIntent());
    controller.resume();
    assertEquals("Last seen in the hands of alice", ((TextView) details.findViewById(R.id.cacheLastSeenText)).getText().toString());

    // On the server, the retrieve moves TB1A002 to alice and out of its cache, which the server
    // reports as an empty cache code.
    JsonObject coin = CreatePendingLogTest.serverTrackable(server, "TB1A002");
    assertEquals("alice", coin.getAsJsonObject("CurrentOwner").get("UserName").getAsString());
    assertEquals("", coin.get("CurrentGeocacheCode").getAsString());
    // A sent log leaves no pending copy, so getPendingLog must return the shared DEFAULT instance;
    // this is checked by identity, not by equality.
    assertSame(PendingTrackableLog.DEFAULT, new GeocacheDatabase().getPendingLog("TB1A002"));
  }

  @Test
  public void aSavedLogIsKeptAsPendingAndReopened() {
    TrackableDetailsActivity details = TrackableDetailsTest.openRusty();
    details.findViewById(R.id.LogThisTrackable).performClick();
    CreateTrackableLogActivity log = next(details, CreateTrackableLogActivity.class);
    chooseType(log, R.id.geocache_log_select_type_write_note);
    // Alice holds Rusty, so she is not offered a grab or a retrieve.
    Dialog types = ShadowDialog.getLatestDialog();
    assertEquals(View.GONE, types.findViewById(R.id.geocache_log_select_type_tb_grab).getVisibility());
    assertEquals(View.GONE, types.findViewById(R.id.geocache_log_select_type_tb_pickup).getVisibility());

    // Saving with no text is refused with an alert, and the screen stays open.
    log.findViewById(R.id.SaveRow).performClick();
    assertEquals(log.getString(R.string.CreatePendingLog_alert_empty_note),
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    assertFalse(log.isFinishing());

    writeText(log, "Rusty says hello.");
    log.findViewById(R.id.SaveRow).performClick();
    assertTrue(log.isFinishing());
    assertEquals(log.getString(R.string.CreatePendingLog_note_saved), ShadowToast.getTextOfLatestToast());
    PendingTrackableLog pending = new GeocacheDatabase().getPendingLog("TB1A001");
    assertEquals("Rusty says hello.", pending.getNote());
    // The note type chosen above is stored as log type id 4.
    assertEquals(4L, pending.getLogTypeId());

    // Opening the log screen again for the same trackable loads the saved pending note into it.
    details.findViewById(R.id.LogThisTrackable).performClick();
    CreateTrackableLogActivity again = next(details, CreateTrackableLogActivity.class);
    assertEquals("Rusty says hello.", ((TextView) again.findViewById(R.id.noteText)).getText().toString());
  }
}
