/*
 * Lets the user edit a pending geocache log (log type, note, photo, favorite flag, online posting,
 * and trackable drops and visits), then save it locally or save and submit it. onCreate fills the
 * screen from pendingLog, which must already be set when super.onCreate returns. It also rebuilds
 * the dropped and dipped trackable code lists from the trackable logs stored for the geocache.
 * Click listeners call back into the static helpers, and child activities report back through
 * onActivityResult. Saving and submitting both go through saveLog, which writes the log and its
 * trackable logs to GeocacheDatabase, while hasChanges decides whether back asks before
 * discarding.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.GeocacheLogEditor;
import com.pridetix.geocaching.model.LogDraftEditor;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.settings.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class CreatePendingLog extends Activity {
    /**
     * Zero means no log type has been chosen, and saveLog refuses to save in that state.
     */
    long logTypeId;
    List<Trackable> geocaches;
    boolean hasChanges;
    /**
     * True when the photo filename is not empty; onResume uses it to show or hide the photo
     * thumbnail.
     */
    boolean hasLogPhoto;
    /**
     * Passed to setPostOnline when saving; true enables the photo, trackable and favorite
     * controls, and the post_as_field_note checkbox always shows its inverse.
     */
    boolean postAsFieldNote;
    String photoCaption = ""; //$NON-NLS-1$
    String photoDescription = ""; //$NON-NLS-1$
    String photoFilename = ""; //$NON-NLS-1$
    /**
     * Log being edited; each successful saveLog replaces it with the built log, so submitLog sends
     * exactly what was just saved.
     */
    PendingLog pendingLog;
    private final OnClickListener postAsFieldNoteListener = new LogPhotoToggleListener(this);

    private final OnClickListener editMessageListener = new PendingLogTrackableListener(this);
    private final OnClickListener selectLogTypeListener = new PendingLogSecondaryListener(this);
    private final OnClickListener photoListener = new PendingLogTertiaryListener(this);
    private final OnClickListener saveListener = new PendingLogQuaternaryListener(this);
    private final OnClickListener submitListener = new PendingLogSubmitListener(this);
    final OnClickListener trackableListener = new PendingLogTrackableDropListener(this);
    /**
     * Tracking codes chosen for drop (type 14) and visit (type 75) trackable logs; saveLog turns
     * each code into one stored trackable log.
     */
    ArrayList<String> droppedTrackableCodes;
    ArrayList<String> dippedTrackableCodes;

    /**
     * Builds a drop or visit log for a trackable at this log's geocache.
     * @param trackableCode tracking code of the trackable.
     * @param isDropEvent true if the trackable log is a drop trackable event, false if a dip trackable event.
     * @return the trackable log, or null if the trackable is not stored.
     */
    private PendingTrackableLog createTrackableLog(String trackableCode, boolean isDropEvent) {
    	// An unknown tracking code gives null here, so the method returns null and saveLog skips
    	// that code.
    	Trackable geocache = new GeocacheDatabase().getTrackable(trackableCode);
    	PendingTrackableLog trackableLog = null;
    	if (geocache!=null) {
    		GeocacheLogEditor editor = new GeocacheLogEditor();
            editor.setGeocacheCode(pendingLog.getGeocacheCode());
            editor.setGeocacheName(pendingLog.getGeocacheName());
            editor.setTravelBugCode(geocache.getCode());
            editor.setTravelBugName(geocache.getName());
            if (isDropEvent) {
            	// drop log type
            	editor.setLogTypeId(14L);
            	editor.setNote(getString(R.string.dropped_in_S, pendingLog.getGeocacheName()));
            }
            else {
            	// visit log type
            	editor.setLogTypeId(75L);
            	editor.setNote(getString(R.string.visited_S, pendingLog.getGeocacheName()));
            }
            // The trackable log takes the logged date of the main log, so both carry the same
            // date.
            editor.setDateLogged(pendingLog.getDateLogged());
    		trackableLog = editor.getLog();
    	}
		return trackableLog;
    }

	/**
     * Shows the row of a log type in the selection dialog if that log type is allowed.
     * @param dialog the log type selection dialog
     * @param layoutId id of the row
     * @param cacheTypeId type of the geocache
     * @param checkLogTypeId log type of the row
     */
    final void setupLogTypeRow(Dialog dialog, int layoutId, final long cacheTypeId, final long checkLogTypeId) {
        View row = dialog.findViewById(layoutId);
        if (row != null) {
        	// Visibility depends on both the cache type and whether the user owns the cache, so
        	// the same row can be shown for one cache and hidden for another.
        	boolean showRow = PendingLog.isLogTypeAllowed(cacheTypeId, checkLogTypeId,
        			pendingLog.isOwner());
        	row.setVisibility(showRow ? View.VISIBLE : View.GONE);
            if (showRow) {
                // Each row gets its own listener carrying its log type id, which the listener
                // hands back when the row is picked.
                row.setOnClickListener(new PendingLogTypeSelectListener(this, dialog, checkLogTypeId));
            }
        }
        else {
            // A missing row is only logged; the remaining rows are still set up and the dialog
            // still opens.
            Log.e(getClass().getName(), "Unsupported log type row.");
        }
    }

    public static void start(Activity activity, PendingLog pendingLog) {
        // Fails before building the intent, because toBundle below would need a log.
        if (pendingLog == null) {
            throw new NullPointerException("pendingLog is null");
        }
        Intent intent = new Intent(activity, CreatePendingLog.class);
        // Uses the same "PendingLog" key that saveState writes and restoreState reads.
        intent.putExtra("PendingLog", pendingLog.toBundle());
        activity.startActivityForResult(intent, R.id.create_pending_log_activity_id);
    }

    static void setLogType(CreatePendingLog activity, long newLogTypeId, String logTypeText) {
        // Once hasChanges is true it stays true; choosing the type already selected leaves it
        // unchanged.
        activity.hasChanges = activity.logTypeId != newLogTypeId | activity.hasChanges;
        activity.logTypeId = newLogTypeId;
        // only found and webcam logs can be favorited
        if (activity.postAsFieldNote && (activity.logTypeId == 2L || activity.logTypeId == 11L)) {
            activity.findViewById(R.id.FavoriteRow).setEnabled(true);
            activity.findViewById(R.id.add_to_favs).setEnabled(true);
        } else {
            activity.findViewById(R.id.FavoriteRow).setEnabled(false);
            ((CheckBox) activity.findViewById(R.id.add_to_favs)).setChecked(false);
            activity.findViewById(R.id.add_to_favs).setEnabled(false);
        }
        activity.findTextView(R.id.LogTypeMessage).setText(logTypeText);
    }

    final boolean saveLog() {
        String text = findTextView(R.id.noteText).getText().toString();

        // The log type is checked before the note, and a note of only spaces counts as empty;
        // SubmitRow is re-enabled so the user can try again after fixing the input.
        if (logTypeId == 0L) {
            showDialog(R.string.CreatePendingLog_alert_missing_log_type);
            findViewById(R.id.SubmitRow).setEnabled(true);
            return false;
        } else if (text.trim().length() == 0) {
            showDialog(R.string.CreatePendingLog_alert_empty_note);
            findViewById(R.id.SubmitRow).setEnabled(true);
            return false;
        }

        LogDraftEditor logDraftEditor = new LogDraftEditor();

        String noteText = findTextView(R.id.noteText).getText().toString();

        logDraftEditor.setGeocacheCode(pendingLog.getGeocacheCode());
        logDraftEditor.setGeocacheName(pendingLog.getGeocacheName());
        logDraftEditor.setCacheTypeId(pendingLog.getCacheTypeId());
        logDraftEditor.setOwner(pendingLog.isOwner());
        logDraftEditor.setNote(noteText);
        logDraftEditor.setPhotoCaption(photoCaption);
        logDraftEditor.setPhotoDescription(photoDescription);
        logDraftEditor.setPhotoFilename(photoFilename);
        logDraftEditor.setPostOnline(postAsFieldNote);
        logDraftEditor.setDateLogged(pendingLog.getDateLogged());
        logDraftEditor.setLogTypeId(logTypeId);
        // The favorites flag is only set when the row is enabled; otherwise the editor keeps its
        // own default.
        if (findViewById(R.id.FavoriteRow).isEnabled()) {
            logDraftEditor.setAddToFavorites(((CheckBox)findViewById(R.id.add_to_favs)).isChecked());
        }

        // From here on pendingLog is the newly built log, whose geocache code keys the trackable
        // log changes below.
        pendingLog = logDraftEditor.build();

        GeocacheDatabase cacheDb = new GeocacheDatabase();
        cacheDb.savePendingLog(pendingLog);
        // All stored trackable logs for the geocache are deleted before being recreated from the
        // two lists, so codes removed since the last save disappear and repeated saves create no
        // duplicates.
        cacheDb.deleteTrackableLogs(pendingLog.getGeocacheCode());
        if (droppedTrackableCodes!=null) {
        	for (String droppedTrackableCode : droppedTrackableCodes) {
        		// Codes whose trackable is not stored produce null and are skipped without any
        		// message.
        		PendingTrackableLog log = createTrackableLog(droppedTrackableCode, true);
        		if (log!=null) {
        			new GeocacheDatabase().saveTrackableLog(log);
        		}
        	}
        }

        if (dippedTrackableCodes!=null) {
        	for (String dippedTrackableCode : dippedTrackableCodes) {
        		PendingTrackableLog log = createTrackableLog(dippedTrackableCode, false);
        		if (log!=null) {
        			new GeocacheDatabase().saveTrackableLog(log);
        		}
        	}
        }

        return true;
    }

    final void updateTrackableCount() {
        int totalTrackables = 0;
        // Both lists must be non-null, otherwise the count stays zero; for example 2 dropped and 1
        // dipped codes give 3.
        if (dippedTrackableCodes!=null&&droppedTrackableCodes!=null) {
        	totalTrackables = dippedTrackableCodes.size() + droppedTrackableCodes.size();
        }
        if (totalTrackables>0) {
        	findTextView(R.id.trackable).setText(getString(R.string.CreatePendingLog_drop_trackable, totalTrackables));
        }
        else {
        	findTextView(R.id.trackable).setText(getString(R.string.CreatePendingLog_drop_trackable_zero));
        }
    }

    static void editMessage(CreatePendingLog activity) {
        // Request code 2 is handled by case 2 of onActivityResult, which writes the returned text
        // into noteText.
        EditMessageActivity.start(activity, 2, activity.findTextView(R.id.noteText).getText().toString());
    }

    static void showLogTypeDialog(CreatePendingLog activity) {
        Dialog dialog = new Dialog(activity, R.style.dialogTransparentBkg);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.geocache_log_select_type);
        dialog.setCancelable(true);
        // Every row is checked against this one cache type, so the dialog shows only the log types
        // allowed for this cache.
        long cacheTypeId = activity.pendingLog.getCacheTypeId();
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_found, cacheTypeId, 2L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_not_found, cacheTypeId, 3L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_write_note, cacheTypeId, 4L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_archived, cacheTypeId, 7L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_will_attend, cacheTypeId, 9L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_attended, cacheTypeId, 10L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_web_cam, cacheTypeId, 11L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_pickup, cacheTypeId, 13L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_drop_off, cacheTypeId, 14L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_missing, cacheTypeId, 16L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_grab, cacheTypeId, 19L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_disabled, cacheTypeId, 22L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_enabled, cacheTypeId, 23L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_needs_maintenance, cacheTypeId, 45L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_owner_maintenance, cacheTypeId, 46L);
        activity.setupLogTypeRow(dialog, R.id.geocache_log_select_type_tb_discovered, cacheTypeId, 48L);
        dialog.show();
    }

    static void attachPhoto(CreatePendingLog activity) {
        // Passes the current photo fields so the photo screen starts from what is already
        // attached.
        AttachPhotoActivity.start(activity, activity.photoCaption, activity.photoDescription, activity.photoFilename);
    }

    static void saveAndFinish(CreatePendingLog activity) {
        // The toast and finish happen only when validation passes; on failure saveLog has already
        // shown an alert and the screen stays open.
        if (activity.saveLog()) {
            Toast.makeText(activity, activity.getString(R.string.CreatePendingLog_note_saved), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    static void submitLog(CreatePendingLog activity) {
        if (activity.saveLog()) {
            // The submit task takes a list, here holding just the log that saveLog built.
            ArrayList<PendingLog> logs = new ArrayList<PendingLog>();
            logs.add(activity.pendingLog);
            new PendingLogSubmitTask(activity, logs).execute();
        }
    }

    @Override
    public final int getMenuResource() {
        return R.menu.geocache_view_activity;
    }

    @Override
    public final void restoreState(Bundle savedInstanceState) {
        pendingLog = new PendingLog();
        // hasLogPhoto is derived from the restored filename: an empty name gives false and hides
        // the thumbnail in onResume.
        pendingLog.fromBundle(savedInstanceState.getBundle("PendingLog"));
        hasLogPhoto = HtmlUtils.isNotEmpty(pendingLog.getPhotoFilename());
    }

    @Override
    public final void saveState(Bundle outState) {
        outState.putBundle("PendingLog", pendingLog.toBundle());
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Cancelled results and results without data change nothing, and hasChanges keeps its
        // value.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (data == null) {
            return;
        }

        // Any accepted result counts as a change, even if the returned values equal the current
        // ones.
        hasChanges = true;
        switch (requestCode) {
            case 1:
                // All three photo fields are replaced together, and hasLogPhoto is recomputed so
                // the next onResume shows or hides the thumbnail.
                Bundle photoDetails = data.getExtras().getBundle("PHOTO_DATA");
                if (photoDetails != null) {
                    photoCaption = photoDetails.getString("PHOTO_CAPTION");
                    photoDescription = photoDetails.getString("PHOTO_DESCRIPTION");
                    photoFilename = photoDetails.getString("PHOTO_FILENAME");
                    hasLogPhoto = HtmlUtils.isNotEmpty(photoFilename);
                }
                break;
            case 2:
                Bundle newLogText = data.getExtras();
                if (newLogText != null) {
                    findTextView(R.id.noteText).setText(newLogText.getString("LOG_TEXT_PARAM"));
                }
                break;
            case 3:
            	Bundle trackableCodes = data.getExtras();
            	// Bundle.getStringArrayList returns null for an absent key, in which case
            	// updateTrackableCount shows the zero text.
            	droppedTrackableCodes = trackableCodes.getStringArrayList("TrackableCodesDrop");
            	dippedTrackableCodes = trackableCodes.getStringArrayList("TrackableCodesDip");
                updateTrackableCount();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Prompts only after a change; otherwise back closes the screen straight away.
        if (hasChanges) {
            this.showDialog(R.string.discardDataDlg_confirm_discard_changes);
        } else {
            this.finish();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayoutWithTitlebar(R.layout.post_field_note);

        // Photo fields are copied so saveLog writes them back unchanged unless a photo result
        // replaces them.
        photoCaption = pendingLog.getPhotoCaption();
        photoDescription = pendingLog.getPhotoDescription();
        photoFilename = pendingLog.getPhotoFilename();
        logTypeId = pendingLog.getLogTypeId();
        hasLogPhoto = HtmlUtils.isNotEmpty(pendingLog.getPhotoFilename());

        findViewById(R.id.SelectLogTypeRow).setOnClickListener(selectLogTypeListener);
        findViewById(R.id.EditMessageRow).setOnClickListener(editMessageListener);
        findViewById(R.id.noteText).setOnClickListener(editMessageListener);
        findViewById(R.id.SubmitRow).setOnClickListener(submitListener);
        findViewById(R.id.logPhotoLabel).setEnabled(pendingLog.isPostOnline());
        findViewById(R.id.PhotoRow).setOnClickListener(photoListener);
        findViewById(R.id.logPhoto).setOnClickListener(new ViewSavedPhotoClickListener(this));
        findViewById(R.id.SaveRow).setOnClickListener(saveListener);
        findViewById(R.id.SubmitRow).setEnabled(true);
        findViewById(R.id.TrackableRow).setOnClickListener(trackableListener); // set up trackable listener.

        if (logTypeId != 0) {
            String logType = getString(PendingLog.getLogTypeNameResId(logTypeId));
            findTextView(R.id.LogTypeMessage).setText(logType);
        }

        findTextView(R.id.noteText).setText(pendingLog.getNote());

        GeocacheDatabase db = new GeocacheDatabase();

        // Disabled first; it is enabled again below only when posting online.
        findViewById(R.id.TrackableRow).setEnabled(false);

        droppedTrackableCodes = new ArrayList<String>();
        dippedTrackableCodes = new ArrayList<String>();

        // Check on logs for this geocache, update the UI if there are already trackable drop/dip logs.
        List<PendingTrackableLog> trackableLogs = db.getPendingLogsForGeocache(pendingLog.getGeocacheCode());
        // Stored logs of type 14 go to the dropped list and type 75 to the dipped list; other log
        // types are ignored.
        for (PendingTrackableLog log : trackableLogs) {
        	if (log.getLogTypeId()==14L) {
        		droppedTrackableCodes.add(log.getTravelBugCode());
        	}
        	else if (log.getLogTypeId()==75L) {
        		dippedTrackableCodes.add(log.getTravelBugCode());
        	}
        }
        updateTrackableCount();

        new TrackableLoadTask(CreatePendingLog.this).execute();

        CheckBox v = (CheckBox) findViewById(R.id.post_as_field_note);
        v.setOnClickListener(postAsFieldNoteListener);

        GeocacheDatabase geoDb = new GeocacheDatabase();
        // A new log takes its default from AppSettings, inverted, while an existing log keeps its
        // stored online flag.
        if (geoDb.getPendingLogStatus(pendingLog.getGeocacheCode()).equals(PendingLog.NEW_LOG_STATUS)) {
            postAsFieldNote = !AppSettings.getPostAsFieldNote(CreatePendingLog.this);
        } else {
            postAsFieldNote = pendingLog.isPostOnline();
        }

        // The checkbox shows the inverse of postAsFieldNote, the same relation its listener works
        // with.
        v.setChecked(!postAsFieldNote);
        findTextView(R.id.logPhotoLabel).setEnabled(postAsFieldNote);

        // only found and webcam logs can be favorited
        if (postAsFieldNote && (logTypeId == 2L || logTypeId == 11L)) {
            findViewById(R.id.FavoriteRow).setEnabled(true);
            findViewById(R.id.add_to_favs).setEnabled(true);
        } else {
            findViewById(R.id.FavoriteRow).setEnabled(false);
            ((CheckBox) findViewById(R.id.add_to_favs)).setChecked(false);
            findViewById(R.id.add_to_favs).setEnabled(false);
        }

        // only allow trackables if an online log
        findViewById(R.id.PhotoRow).setEnabled(postAsFieldNote);
        if (postAsFieldNote) {
            findViewById(R.id.TrackableRow).setEnabled(true);
        } else {
            findViewById(R.id.TrackableRow).setEnabled(false);
            // Without online posting both lists are emptied, so the next saveLog deletes the
            // stored trackable logs and recreates none.
            droppedTrackableCodes.clear();
            dippedTrackableCodes.clear();
            updateTrackableCount();
        }

        CheckBox checkBox = (CheckBox) findViewById(R.id.add_to_favs);
        // A new log starts with favorites unticked; an existing one restores its stored choice.
        if (geoDb.getPendingLogStatus(pendingLog.getGeocacheCode()).equals(PendingLog.NEW_LOG_STATUS)) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(pendingLog.isAddToFavorites());
        }

        // Reset last so setup steps do not count as edits, and back finishes without a prompt
        // until the user changes something.
        hasChanges = false;
    }

    @Override
    protected Dialog onCreateDialog(final int id, Bundle args) {
        Dialog dialog = null;

        // The dialog id is the string resource used as its message.
        switch (id) {
            case R.string.CreatePendingLog_alert_empty_note:
            case R.string.CreatePendingLog_alert_missing_log_type:
            case R.string.Global_error_no_network:
            case R.string.Global_error_connecting_to_geocaching_dot_com:
            case R.string.GSSendPendingLog_some_logs_could_not_be_sent_error_msg:
            case R.string.GSSendPendingLog_all_logs_could_not_be_sent_error_msg:
            case R.string.error_loading_trackables:
            case R.string.CreatePendingLog_cannot_add_photo:
            case R.string.CreatePendingLog_delete_photo:
                dialog = (new AlertDialog.Builder(this)).setMessage(id).setPositiveButton(R.string.ok, null).create();
                break;
            case R.string.discardDataDlg_confirm_discard_changes:
                // Yes hands over to PendingLogFinishListener; no just dismisses the dialog and
                // keeps the edits.
                dialog = (new AlertDialog.Builder(this)).setMessage(id).setPositiveButton(R.string.yes, new PendingLogFinishListener(this))
                        .setNegativeButton(R.string.no, null).create();
                break;
            default:
                break;
        }

        return dialog;
    }

    @Override
    protected void onResume() {
        super.onResume();

        ImageView photoView = (ImageView) findViewById(R.id.logPhoto);
        // INVISIBLE rather than GONE keeps the thumbnail's space in the layout.
        photoView.setVisibility(hasLogPhoto ? View.VISIBLE : View.INVISIBLE);

        // only found and webcam logs can be favorited
        if (postAsFieldNote && (logTypeId == 2L || logTypeId == 11L)) {
            findViewById(R.id.FavoriteRow).setEnabled(true);
            findViewById(R.id.add_to_favs).setEnabled(true);
        } else {
            findViewById(R.id.FavoriteRow).setEnabled(false);
            ((CheckBox) findViewById(R.id.add_to_favs)).setChecked(false);
            findViewById(R.id.add_to_favs).setEnabled(false);
        }

        findViewById(R.id.PhotoRow).setEnabled(postAsFieldNote);
        if (postAsFieldNote) {
            findViewById(R.id.TrackableRow).setEnabled(true);
        } else {
            findViewById(R.id.TrackableRow).setEnabled(false);
            // The lists are cleared again on each resume while not posting online, so trackables
            // cannot be kept for an offline log.
            droppedTrackableCodes.clear();
            dippedTrackableCodes.clear();
            updateTrackableCount();
        }

    }
}
