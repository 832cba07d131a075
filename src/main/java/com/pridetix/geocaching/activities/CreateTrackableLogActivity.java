/*
 * Lets the user edit one pending trackable log (log type, note and tracking number), then save it
 * to GeocacheDatabase or save it and submit it through TrackableLogSubmitTask. onCreate fills the
 * views from pendingLog, which starts as PendingTrackableLog.DEFAULT unless restoreState has
 * replaced it. saveState and restoreState carry the log and the isOwner and canMarkAsMissing flags
 * under fixed keys. The log type picker is dialog 1 from onCreateDialog, and its rows depend on
 * ownership, a geocache code and canMarkAsMissing. hasChanges decides whether back asks before
 * discarding.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.GeocacheLogEditor;
import com.pridetix.geocaching.model.PendingLog;

import java.util.ArrayList;
import java.util.List;

public class CreateTrackableLogActivity extends Activity {
    /**
     * Zero means no log type has been chosen, and saveLog refuses to save in that state.
     */
    long logTypeId;
    boolean hasChanges;
    /**
     * Starts with default values so onCreate can always read it; restoreState and each successful
     * saveLog replace it.
     */
    PendingTrackableLog pendingLog = PendingTrackableLog.DEFAULT;
    private boolean isOwner;
    /**
     * When true, the picker also offers the missing row.
     */
    private boolean canMarkAsMissing;
    private final OnClickListener editMessageListener = new TrackableLogSelectListener(this);
    private final OnClickListener selectLogTypeListener = new TrackableLogDialogListener(this);
    private final OnClickListener saveListener = new TrackableLogSubmitListener(this);
    private final OnClickListener submitListener = new TrackableLogResetListener(this);
    /**
     * One listener is shared by every visible row of the picker.
     */
    private OnClickListener logTypeRowListener = new TrackableLogTypeSelectListener(this);

    /**
     * Shows a log type row of the selection dialog.
     * @param dialog the log type selection dialog
     * @param layoutId id of the row
     */
    private void setupLogTypeRow(Dialog dialog, int layoutId) {
        // There is no null check, so the layout trackable_log_select_type must contain every id
        // passed here.
        View row = dialog.findViewById(layoutId);
        row.setVisibility(View.VISIBLE);
        row.setOnClickListener(logTypeRowListener);
    }

    /**
     * The log and both flags go into the intent under the same keys that saveState writes.
     */
    public static void start(Activity activity, PendingTrackableLog pendingLog, boolean isOwner, boolean canMarkAsMissing) {
        if (pendingLog == null) {
            throw new NullPointerException("pendingLog is null");
        }
        Intent intent = new Intent(activity, CreateTrackableLogActivity.class);
        intent.putExtra("PendingLog", pendingLog.toBundle());
        intent.putExtra("IsOwner", isOwner);
        intent.putExtra("CanMarkAsMissing", canMarkAsMissing);
        activity.startActivityForResult(intent, 49363);
    }

    static void editMessage(CreateTrackableLogActivity activity) {
        // Request code 1 is handled by case 1 of onActivityResult, which writes the returned text
        // into noteText.
        EditMessageActivity.start(activity, 1, activity.findTextView(R.id.noteText).getText().toString());
    }

    static void setLogType(CreateTrackableLogActivity activity, long newLogTypeId, int logTypeTextId) {
        // Once hasChanges is true it stays true; choosing the type already selected leaves it
        // unchanged.
        activity.hasChanges = activity.logTypeId != newLogTypeId | activity.hasChanges;
        activity.logTypeId = newLogTypeId;
        // Takes a string resource id instead of text, unlike the pending geocache log screen.
        activity.findTextView(R.id.LogTypeMessage).setText(logTypeTextId);
    }

    static void saveAndFinish(CreateTrackableLogActivity activity) {
        if (activity.saveLog()) {
            Toast.makeText(activity, activity.getString(R.string.CreatePendingLog_note_saved), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    final boolean saveLog() {
        String text = findTextView(R.id.noteText).getText().toString();

        // The log type is checked before the note, and a note of only spaces counts as empty.
        if (logTypeId == 0L) {
            showDialog(R.string.CreatePendingLog_alert_missing_log_type);
            return false;
        } else if (text.trim().length() == 0) {
            showDialog(R.string.CreatePendingLog_alert_empty_note);
            return false;
        }

        GeocacheLogEditor logDraftEditor = new GeocacheLogEditor();

        String noteText = findTextView(R.id.noteText).getText().toString();
        // The tracking number is read from the field at save time, so edits made there are saved.
        String trackingNumber = findTextView(R.id.trackingNumber).getText().toString();

        logDraftEditor.setGeocacheCode(pendingLog.getGeocacheCode());
        logDraftEditor.setGeocacheName(pendingLog.getGeocacheName());
        logDraftEditor.setTravelBugIconUrl(pendingLog.getTravelBugIconUrl());
        logDraftEditor.setTravelBugType(pendingLog.getTravelBugType());
        logDraftEditor.setTravelBugCode(pendingLog.getTravelBugCode());
        logDraftEditor.setTravelBugName(pendingLog.getTravelBugName());
        logDraftEditor.setTrackingNumber(trackingNumber);
        logDraftEditor.setNote(noteText);
        logDraftEditor.setDateLogged(pendingLog.getDateLogged());
        logDraftEditor.setLogTypeId(logTypeId);
        // Replaces pendingLog so submitLog sends exactly what was just saved.
        pendingLog = logDraftEditor.getLog();

        // Only this one trackable log is written; no other stored logs are touched.
        new GeocacheDatabase().saveTrackableLog(pendingLog);
        return true;
    }

    /**
     * Submits only after saveLog passes validation and stores the log.
     */
    static void submitLog(CreateTrackableLogActivity activity) {
        if (activity.saveLog()) {
            List<PendingTrackableLog> logs = new ArrayList<PendingTrackableLog>();
            logs.add(activity.pendingLog);
            new TrackableLogSubmitTask(activity, logs).execute();
        }
    }

    @Override
    public final int getMenuResource() {
        return R.menu.geocache_view_activity;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        pendingLog = new PendingTrackableLog();
        pendingLog.fromBundle(savedInstanceState.getBundle("PendingLog"));
        // Absent keys read as false, which hides the owner-dependent and missing rows differently.
        isOwner = savedInstanceState.getBoolean("IsOwner");
        canMarkAsMissing = savedInstanceState.getBoolean("CanMarkAsMissing");
    }

    @Override
    public final void saveState(Bundle outState) {
        outState.putBundle("PendingLog", pendingLog.toBundle());
        outState.putBoolean("IsOwner", isOwner);
        outState.putBoolean("CanMarkAsMissing", canMarkAsMissing);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // Any accepted result counts as a change, even if the returned text is unchanged.
        hasChanges = true;
        switch (requestCode) {
            case 1:
                Bundle newLogText = data.getExtras();
                if (newLogText != null) {
                    findTextView(R.id.noteText).setText(newLogText.getString("LOG_TEXT_PARAM"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (hasChanges) {
            this.showDialog(R.string.discardDataDlg_confirm_discard_changes);
        } else {
            this.finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithTitlebar(R.layout.create_trackable_log);

        // Copied into logTypeId so setLogType can tell whether a later choice is a change.
        logTypeId = pendingLog.getLogTypeId();

        findViewById(R.id.SelectLogTypeRow).setOnClickListener(selectLogTypeListener);
        findViewById(R.id.EditMessageRow).setOnClickListener(editMessageListener);
        findViewById(R.id.noteText).setOnClickListener(editMessageListener);
        findViewById(R.id.SubmitRow).setOnClickListener(submitListener);
        findViewById(R.id.SaveRow).setOnClickListener(saveListener);
        findTextView(R.id.trackingNumber).setText(pendingLog.getTrackingNumber());

        // A type of zero leaves the label as the layout sets it.
        if (logTypeId != 0) {
            String logType = getString(PendingLog.getLogTypeNameResId(logTypeId));
            findTextView(R.id.LogTypeMessage).setText(logType);
        }

        findTextView(R.id.noteText).setText(pendingLog.getNote());

        // Reset last so filling the views does not count as an edit.
        hasChanges = false;
    }

    @Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;

        // String resource ids double as dialog ids and as the shown message.
        switch (id) {
            case R.string.CreatePendingLog_alert_empty_note:
            case R.string.CreatePendingLog_alert_missing_log_type:
                dialog = (new AlertDialog.Builder(this)).setMessage(id).setPositiveButton(R.string.ok, null).create();
                break;
            case R.string.discardDataDlg_confirm_discard_changes:
                dialog = (new AlertDialog.Builder(this)).setMessage(id)
                        .setPositiveButton(R.string.yes, new TrackableLogFinishListener(this))
                        .setNegativeButton(R.string.no, null).create();
                break;
            // These send errors close through TrackableLogCancelListener when OK is pressed.
            case R.string.GSSendPendingLog_trackable_not_in_inventory:
            case R.string.GSSendPendingLog_invalid_trackable_code:
            case R.string.GSSendPendingLog_some_trackable_logs_could_not_be_sent_error_msg:
                dialog = (new AlertDialog.Builder(this)).setMessage(id)
                        .setPositiveButton(R.string.ok, new TrackableLogCancelListener(this)).create();
                break;
            // Only these rows are made visible: write note and discovered always; grab for
            // non-owners, with pickup also needing a geocache code; missing only when
            // canMarkAsMissing.
            case 1:
                // log type selection dialog
                dialog = new Dialog(this, R.style.dialogTransparentBkg);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.trackable_log_select_type);
                dialog.setCancelable(true);
                setupLogTypeRow(dialog, R.id.geocache_log_select_type_write_note);
                setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_discovered);
                if (!isOwner) {
                    setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_grab);
                    if (HtmlUtils.isNotEmpty(pendingLog.getGeocacheCode())) {
                        setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_pickup);
                    }
                }
                if (canMarkAsMissing) {
                    setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_missing);
                }
                break;
            default:
                break;
        }

        return dialog;
    }
}
