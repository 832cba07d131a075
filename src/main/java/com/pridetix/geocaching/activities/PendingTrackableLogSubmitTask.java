/*
 * Sends pending trackable logs using the behaviour inherited from GeocacheLogSyncTask and reports
 * the outcome on the list activity. onPreExecute shows a "submitting" progress dialog.
 * onPostExecute closes it and gives ActivityUtils.redirectToSignIn the first chance at the status.
 * Otherwise it shows one toast, chosen from the status and the number of logs. The progressDialog
 * field carries the dialog between those two callbacks.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.task.GeocacheLogSyncTask;

import java.util.List;

final class PendingTrackableLogSubmitTask extends GeocacheLogSyncTask
{
     /**
      * Assigned in onPreExecute and read in onPostExecute; it is null until onPreExecute has run.
      */
     private ProgressDialog progressDialog;
     final PendingTrackableLogListActivity activity;

     public PendingTrackableLogSubmitTask(PendingTrackableLogListActivity activity, List<PendingTrackableLog> logs)
     {
          // The logs go to the superclass. onPostExecute reads them back through getLogs to pick
          // singular or plural wording.
          super(logs);
          this.activity = activity;
     }

     @Override
     protected final void onPostExecute(Integer result)
     {
          // The result is an Integer status code where 0 means success.
          // progressDialog is created in onPreExecute, so this depends on that having run first;
          // it is closed before any outcome is reported.
          this.progressDialog.dismiss();

          // When redirectToSignIn returns true for this status, no toast is shown at all.
          if (!ActivityUtils.redirectToSignIn(this.activity, result.intValue()))
          {
               List<PendingTrackableLog> sentLogs = getLogs();

               if (result.intValue() == 0)
               {
                    int messageId;

                    // Example: status 0 with one log gives the singular text. Status 0 with two
                    // logs, or with zero logs, gives the plural text, since only a size of exactly
                    // 1 counts as singular.
                    if (sentLogs.size() == 1)
                    {
                         messageId = R.string.GSSendPendingLog_trackable_submitted_singal;
                    }
                    else
                    {
                         messageId = R.string.GSSendPendingLog_trackable_submitted_plural;
                    }

                    Toast.makeText(this.activity, messageId, Toast.LENGTH_LONG)
                              .show();
               }
               else
               {
                    // Statuses 38 and 40 each get their own message. Any other non-zero status,
                    // for example 1, gets the general message that some trackable logs could not
                    // be sent.
                    if (result.intValue() == 38)
                    {
                         Toast.makeText(this.activity, R.string.GSSendPendingLog_invalid_trackable_code,
                                        Toast.LENGTH_LONG)
                                   .show();
                    }
                    else if (result.intValue() == 40)
                    {
                         Toast.makeText(this.activity, R.string.GSSendPendingLog_trackable_not_in_inventory,
                                        Toast.LENGTH_LONG)
                                   .show();
                    }
                    else
                    {
                         Toast.makeText(this.activity,
                                        R.string.GSSendPendingLog_some_trackable_logs_could_not_be_sent_error_msg,
                                        Toast.LENGTH_LONG)
                                   .show();
                    }
               }
          }
     }

     @Override
     protected final void onPreExecute()
     {
          // The dialog is created here so that onPostExecute has one to dismiss.
          this.progressDialog = ActivityUtils.createProgressDialog(this.activity, R.string.CreatePendingLog_submitting);
          this.progressDialog.show();
     }
}
