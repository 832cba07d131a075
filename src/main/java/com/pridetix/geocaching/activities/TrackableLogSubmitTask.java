/*
 * Submits a list of trackable logs through GeocacheLogSyncTask and reports the outcome on the
 * activity. The progress dialog created in onPreExecute is dismissed in onPostExecute, so the two
 * must run in that order. After the sign-in check, result 0 returns the log type to the caller and
 * finishes. Codes 38 and 40 show specific dialogs, and any other code shows a general failure
 * dialog.
 */
package com.pridetix.geocaching.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.GeocacheLogSyncTask;

import java.util.List;

final class TrackableLogSubmitTask extends GeocacheLogSyncTask {
    
    final CreateTrackableLogActivity activity;
    
    ProgressDialog progressDialog;
    
    public TrackableLogSubmitTask(CreateTrackableLogActivity activity, List list) {
	super(list);
	
	this.activity = activity;
    }
    
    @Override
    protected final void onPreExecute() {
	progressDialog = ActivityUtils.createProgressDialog(activity, R.string.CreatePendingLog_submitting);
	progressDialog.show();
    }
    
    @Override
    protected final void onPostExecute(Integer result) {

	// The dialog is dismissed before the sign-in check so that it does not stay open when the
	// redirect returns early.
	progressDialog.dismiss();
	
	if(ActivityUtils.redirectToSignIn(activity, result))
	    return;
	
	switch(result) {
	case 38: // InvalidTrackableTrackingCode
	    activity.showDialog(R.string.GSSendPendingLog_invalid_trackable_code);
	    break;
	case 0:
	    // on success, hand the created log type back to the caller
	    Toast.makeText(activity, R.string.GSSendPendingLog_log_submitted, Toast.LENGTH_LONG).show();
	    
	    Intent data = new Intent();
	    // The type id goes back as a long in the CreatedLogType extra, for example 13 when it was
	    // set by the pickup button in TrackableLogTypeSelectListener.
	    data.putExtra("CreatedLogType", activity.pendingLog.getLogTypeId());

	    activity.setResult(Activity.RESULT_OK, data);
	    activity.finish();

	    break;
	case 40: // TrackableNotInInventory
	    	activity.showDialog(R.string.GSSendPendingLog_trackable_not_in_inventory);
	    break;
	// Any code other than 0, 38 or 40 ends up here, and the activity stays open.
	default:
	    activity.showDialog(R.string.GSSendPendingLog_some_trackable_logs_could_not_be_sent_error_msg);
	    break;
	}
    }

}
