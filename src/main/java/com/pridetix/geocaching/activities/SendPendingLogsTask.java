/*
 * Submits a list of pending logs through SubmitLogsTask while a progress dialog is shown, then
 * reports the outcome on PendingLogListActivity. For exactly one log, the wording depends on
 * whether it is a log or a field note; any other count uses plural text. On status 0, a toast is
 * shown and the activity finishes. Statuses -3, -4 and -5 open error dialogs.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.task.SubmitLogsTask;

import java.util.List;

final class SendPendingLogsTask extends SubmitLogsTask {
  final PendingLogListActivity activity;
  private ProgressDialog progressDialog;

  public SendPendingLogsTask(PendingLogListActivity activity, List logs) {
    super(logs);
    this.activity = activity;
  }

  @Override
  protected final void onPreExecute() {
    List<PendingLog> pendingLogs = getLogs();
    int message = R.string.CreatePendingLog_submitting;

    // For example, one field note shows the field-note text, while zero or two logs keep the
    // generic submitting text.
    if (pendingLogs.size() == 1) {
      message = pendingLogs.get(0).isLog()
          ? R.string.CreatePendingLog_submitting_log
          : R.string.CreatePendingLog_submitting_field_note;
    }

    progressDialog = ActivityUtils.createProgressDialog(activity, message);
    progressDialog.show();
  }

  @Override
  protected final void onPostExecute(Integer result) {
    progressDialog.dismiss();

    if (!ActivityUtils.redirectToSignIn(activity, result)) {
      switch (result) {
        case -3:
          activity.showDialog(R.string.Global_error_no_network);
          break;
        case 0:
          int message;

          if (getLogs().size() == 1) {
            message = ((PendingLog) getLogs().get(0)).isLog()
                ? R.string.GSSendPendingLog_log_submitted
                : R.string.GSSendPendingLog_field_note_submitted;
          } else {
            message = R.string.GSSendPendingLog_notes_submitted;
          }

          Toast.makeText(activity, message, Toast.LENGTH_LONG).show();

          activity.finish();
          break;
        case -4:
          activity.showDialog(R.string.GSSendPendingLog_all_logs_could_not_be_sent_error_msg);
          break;
        case -5:
          activity.showDialog(R.string.GSSendPendingLog_some_logs_could_not_be_sent_error_msg);
          break;
        // Unlisted codes leave the screen open with no message.
        default:
          break;
      }
    }
  }
}
