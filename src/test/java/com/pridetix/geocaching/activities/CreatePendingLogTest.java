/*
 * Tests the log editor from opening to submitting against the test server, and provides helpers
 * that other tests reuse. openEditor, chooseType, typeText and dropTrackable drive the editor and
 * its child screens. returnResult delivers a child's result in pause, result, resume order, and
 * api with serverLogs, serverCache and serverTrackable reads back what the server stored. The
 * tests cover a found log with photo, trackable drop and favourite followed by the rating prompt,
 * a field-note draft reopened from the pending list, and refusing empty text, keeping the log
 * without network and confirming before discarding.
 */
package com.pridetix.geocaching.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pridetix.geocaching.AppTestCase;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.settings.AppSettings;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

import apiserver.ApiServer;

public class CreatePendingLogTest extends AppTestCase {

  /** The cache screen's log row opens the log editor. */
  static CreatePendingLog openEditor(GeocacheViewActivity view) {
    view.findViewById(R.id.PostFieldNoteRow).performClick();
    CreatePendingLog editor = next(view, CreatePendingLog.class);
    // settle lets work posted while the editor opened run before the editor is used.
    settle();
    return editor;
  }

  /** Picks a log type in the editor's type dialog. */
  static void chooseType(CreatePendingLog editor, int rowId) {
    editor.findViewById(R.id.SelectLogTypeRow).performClick();
    // The row is looked up in the latest dialog, so the type dialog must be the one shown most
    // recently.
    ShadowDialog.getLatestDialog().findViewById(rowId).performClick();
  }

  /** Types the text in EditMessageActivity and hands its result back to the editor. */
  static void typeText(CreatePendingLog editor, String text) {
    editor.findViewById(R.id.EditMessageRow).performClick();
    // peek leaves the started intent queued, so next can still open the screen, while the intent
    // is kept for returnResult.
    Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
    EditMessageActivity edit = next(editor, EditMessageActivity.class);
    ((EditText) edit.findViewById(R.id.message)).setText(text);
    edit.findViewById(R.id.OkButton).performClick();
    assertTrue(edit.isFinishing());
    returnResult(editor, started, edit);
  }

  static AlertDialog dialogShown(Activity activity, int id) {
    // Checks the id of the dialog shown last (for these dialogs a string resource id), then
    // fetches that managed dialog; the cast fails if it is not an AlertDialog.
    assertEquals(Integer.valueOf(id), shadowOf(activity).getLastShownDialogId());
    return (AlertDialog) shadowOf(activity).getDialogById(id);
  }

  /** Hands a finished screen's result back to the screen that started it, which then resumes. */
  static void returnResult(Activity to, Intent started, Activity from) {
    Instrumentation host = ShadowInstrumentation.getInstrumentation();
    // The receiver is paused, gets the result and resumes, so anything it does in onResume sees
    // the new data. The code and intent come from the finished screen, and receiveResult matches
    // the given intent against those started for a result to find the request code.
    host.callActivityOnPause(to);
    shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    host.callActivityOnResume(to);
  }

  /** Calls the replacement server's API as the signed-in user. */
  static JsonObject api(ApiServer server, String call, String body) {
    try {
      // The access token travels as a query parameter.
      HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + "/LiveV6/Geocaching.svc/" + call
          + "?AccessToken=" + CurrentUser.getOAuthToken()).openConnection();
      // Writing a body makes this request a POST.
      c.setDoOutput(true);
      try (OutputStream out = c.getOutputStream()) {
        out.write(body.getBytes(StandardCharsets.UTF_8));
      }
      // The whole response is read and parsed as one JSON object; any failure, whether network or
      // parsing, becomes an AssertionError, so the test fails at once.
      return JsonParser.parseString(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
    } catch (Exception e) {
      throw new AssertionError(e);
    }
  }

  static JsonArray serverLogs(ApiServer server, String code) {
    // Asks for up to 50 logs; the tests read index 0 as the newest.
    return api(server, "GetGeocacheLogsByCacheCode", "{'CacheCode':'" + code + "','MaxPerPage':50}").getAsJsonArray("Logs");
  }

  static JsonObject serverCache(ApiServer server, String code) {
    // Only the first of the returned caches is used.
    return api(server, "SearchForGeocaches", "{'CacheCode':{'CacheCodes':['" + code + "']}}")
        .getAsJsonArray("Geocaches").get(0).getAsJsonObject();
  }

  static JsonObject serverTrackable(ApiServer server, String code) {
    return api(server, "GetTrackablesByTBCode", "{'TBCode':'" + code + "'}").getAsJsonArray("Trackables").get(0).getAsJsonObject();
  }

  /** Marks a trackable to drop in TrackableDropListActivity and hands the choice back to the editor. */
  static void dropTrackable(CreatePendingLog editor, String code) {
    // Waits until the trackable row is enabled and the editor's geocaches are loaded before
    // opening the drop list.
    waitFor("the trackables to load", () -> editor.findViewById(R.id.TrackableRow).isEnabled() && editor.geocaches != null);
    editor.findViewById(R.id.TrackableRow).performClick();
    Intent started = shadowOf(editor).peekNextStartedActivityForResult().intent;
    TrackableDropListActivity drop = next(editor, TrackableDropListActivity.class);
    ListView list = (ListView) drop.findViewById(R.id.list);
    for (int i = 0; i < list.getAdapter().getCount(); i++) {
      View row = list.getAdapter().getView(i, null, list);
      // Matches by prefix, so every row whose code starts with the given code is marked.
      if (((TextView) row.findViewById(R.id.trackableCode)).getText().toString().startsWith(code)) {
        row.findViewById(R.id.drop).performClick();
      }
    }
    // OK finishes the drop list with the marked trackables as its result.
    drop.findViewById(R.id.ok).performClick();
    returnResult(editor, started, drop);
  }

  @Test
  public void submitsAFoundLogWithPhotoTrackableAndFavouriteThenOffersRating() throws Exception {
    GeocacheViewActivity view = openCache("GC1A001");
    // With two finds since the last update this find is the third, which brings up the rating
    // prompt later.
    AppSettings.setFindsSinceUpdate(2);
    // Baseline for the favourite count, compared again after submitting.
    int favourites = serverCache(server, "GC1A001").get("FavoritePoints").getAsInt();
    CreatePendingLog editor = openEditor(view);
    Intent editorIntent = new Intent(view, CreatePendingLog.class);
    // The editor opens set to post online, not as a field note.
    assertFalse(((CheckBox) editor.findViewById(R.id.post_as_field_note)).isChecked());
    chooseType(editor, R.id.geocache_log_select_type_found);
    typeText(editor, "Quick find, thanks!");

    AttachPhotoActivity attach = AttachPhotoTest.openAttach(editor);
    AttachPhotoTest.takePhoto(attach);
    ((EditText) attach.findViewById(R.id.logPhotoCaption)).setText("The box");
    attach.findViewById(R.id.OkButton).performClick();
    returnResult(editor, new Intent(editor, AttachPhotoActivity.class), attach);

    dropTrackable(editor, "TB1A001");
    // The trackable row shows the drop count, here 1.
    assertEquals(editor.getString(R.string.CreatePendingLog_drop_trackable, 1), editor.findTextView(R.id.trackable).getText().toString());
    assertTrue(editor.findViewById(R.id.add_to_favs).isEnabled());
    editor.findViewById(R.id.add_to_favs).performClick();

    editor.findViewById(R.id.SubmitRow).performClick();
    // Submitting runs in the background, and the editor finishes with RESULT_OK once the log is
    // posted.
    waitFor("the editor to close", editor::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    // Index 0 is the log just posted.
    JsonObject log = serverLogs(server, "GC1A001").get(0).getAsJsonObject();
    assertEquals("Quick find, thanks!", log.get("LogText").getAsString());
    assertEquals(1, log.getAsJsonArray("Images").size());
    assertEquals("The box", log.getAsJsonArray("Images").get(0).getAsJsonObject().get("Name").getAsString());
    // The drop moved the trackable into this cache on the server.
    assertEquals("GC1A001", serverTrackable(server, "TB1A001").get("CurrentGeocacheCode").getAsString());
    assertEquals(favourites + 1, serverCache(server, "GC1A001").get("FavoritePoints").getAsInt());
    GeocacheDatabase db = new GeocacheDatabase();
    // After a successful post nothing stays offline or pending, and the log is kept among the sent
    // ones.
    assertTrue(db.getOfflineLogs().isEmpty());
    assertTrue(db.getPendingLogsForGeocache("GC1A001").isEmpty());
    assertEquals("Quick find, thanks!", db.getSentLogs().get(0).getLogText());

    // The third find offers rating: "remind me" asks again, "no thanks" stops asking.
    returnResult(view, editorIntent, editor);
    // The editor's result is handed to the cache screen, which then shows the rating dialog.
    AlertDialog rate = (AlertDialog) shadowOf(view).getDialogById(R.id.rate_app_dialog);
    assertTrue(rate.isShowing());
    // The negative button dismisses the dialog but keeps asking, so the next result shows it
    // again.
    rate.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    settle();
    assertFalse(rate.isShowing());
    returnResult(view, editorIntent, editor);
    assertTrue(rate.isShowing());
    // The neutral button turns the setting off, so the next result shows nothing.
    rate.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
    settle();
    assertFalse(AppSettings.getShowRating());
    returnResult(view, editorIntent, editor);
    assertFalse(rate.isShowing());
    // "Rate now" (on the dialog as shown before) opens the app's market page.
    view.showDialog(R.id.rate_app_dialog);
    // The dialog is shown by hand because the setting now suppresses it; the positive button
    // starts an activity whose data is the app's store page address.
    rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertEquals("market://details?id=com.pridetix.geocaching", shadowOf(view).getNextStartedActivity().getDataString());
  }

  @Test
  public void savesAFieldNoteDraftAndReopensItFromThePendingList() {
    DashboardActivity dashboard = signIn("alice", "alice-pass-1");
    CreatePendingLog editor = openEditor(openCache(dashboard, "GC1A003"));
    // Ticking the field-note box disables the photo row and the favourite option.
    editor.findViewById(R.id.post_as_field_note).performClick();
    assertFalse(editor.findViewById(R.id.PhotoRow).isEnabled());
    assertFalse(editor.findViewById(R.id.add_to_favs).isEnabled());
    chooseType(editor, R.id.geocache_log_select_type_not_found);
    typeText(editor, "Looked under the bridge, no luck.");
    editor.findViewById(R.id.SaveRow).performClick();
    assertTrue(editor.isFinishing());
    assertEquals(editor.getString(R.string.CreatePendingLog_note_saved), ShadowToast.getTextOfLatestToast());
    PendingLog saved = new GeocacheDatabase().getOfflineLog("GC1A003");
    // The saved draft keeps the chosen type and is marked not to post online.
    assertEquals(3L, saved.getLogTypeId());
    assertFalse(saved.isPostOnline());

    PendingLogListActivity list = PendingLogTest.openList(dashboard, 0, PendingLogListActivity.class);
    assertEquals(1, ((ListView) list.findViewById(R.id.list)).getAdapter().getCount());
    // The row action opens the draft in a new editor, which restores the field-note choice, the
    // text and the type.
    PendingLogTest.rowAction(list, 0, 0);
    CreatePendingLog reopened = next(list, CreatePendingLog.class);
    assertTrue(((CheckBox) reopened.findViewById(R.id.post_as_field_note)).isChecked());
    assertEquals("Looked under the bridge, no luck.", reopened.findTextView(R.id.noteText).getText().toString());
    assertEquals(editor.getString(R.string.note_not_found), reopened.findTextView(R.id.LogTypeMessage).getText().toString());
  }

  @Test
  public void refusesAnEmptyTextKeepsTheLogWithoutNetworkAndAsksBeforeDiscarding() {
    CreatePendingLog editor = openEditor(openCache("GC1A001"));
    int before = serverLogs(server, "GC1A001").size();
    chooseType(editor, R.id.geocache_log_select_type_write_note);
    // With write-note chosen and no text, submit only shows the empty-note alert; nothing is
    // stored, so the offline log still equals PendingLog.EMPTY.
    editor.findViewById(R.id.SubmitRow).performClick();
    dialogShown(editor, R.string.CreatePendingLog_alert_empty_note);
    assertTrue(editor.findViewById(R.id.SubmitRow).isEnabled());
    assertEquals(PendingLog.EMPTY, new GeocacheDatabase().getOfflineLog("GC1A001"));

    typeText(editor, "Container is cracked.");
    // Clearing the active network makes the submit fail.
    shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    editor.findViewById(R.id.SubmitRow).performClick();
    // Submit is disabled while sending and enabled again after the failure.
    waitFor("the error", () -> editor.findViewById(R.id.SubmitRow).isEnabled());
    dialogShown(editor, R.string.Global_error_no_network);
    // The text was kept offline even though nothing reached the server.
    assertEquals("Container is cracked.", new GeocacheDatabase().getOfflineLog("GC1A001").getNote());
    assertEquals(before, serverLogs(server, "GC1A001").size());

    editor.onBackPressed();
    // Back with changes shows the discard dialog first; only its positive button closes the
    // editor.
    assertFalse(editor.isFinishing());
    dialogShown(editor, R.string.discardDataDlg_confirm_discard_changes).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    settle();
    assertTrue(editor.isFinishing());
  }
}
