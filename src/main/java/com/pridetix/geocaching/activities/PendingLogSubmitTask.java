package com.pridetix.geocaching.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.task.SubmitLogsTask;

import java.util.List;

/**
 * {@link android.os.AsyncTask} to submit the pending logs and report the
 * result to the user.
 */
final class PendingLogSubmitTask extends SubmitLogsTask {
    
    private ProgressDialog progressDialog;
    
    final CreatePendingLog log;
    
    public PendingLogSubmitTask(CreatePendingLog log, List logs) {
	super(logs);
	
	this.log = log;
    }
    
    @Override
    protected final void onPostExecute(Integer result) {
	
	// get rid of the sending dialog
	progressDialog.dismiss();

	// don't continue on if auth has expired
	if(ActivityUtils.redirectToSignIn(log, result))
	    return;
	
	// 0 means success; the screen closes only on this path.
	if(result == 0) {
	    int messageId;
	    
	    if(log.pendingLog.isLog())
		messageId = R.string.GSSendPendingLog_log_submitted;
	    else
		messageId = R.string.GSSendPendingLog_field_note_submitted;
	    
	    Toast.makeText(log, messageId, Toast.LENGTH_LONG).show();
	    
	    // notify of fav point adding failure
	    if(!getSuccess())
		Toast.makeText(log, R.string.fav_fail, Toast.LENGTH_LONG).show();
	    
	    // count a submitted find
	    if(log.pendingLog.isLog() && log.pendingLog.getLogTypeId() == 2L) {
		
		// Capped at 3, e.g. 2 becomes 3 and 3 stays 3.
		int finds = AppSettings.getFindsSinceUpdate();
		
		 // don't increase past 3
		if(finds < 3)
		    AppSettings.setFindsSinceUpdate(++finds);
		
		// tell the caller that a find was logged
		log.setResult(Activity.RESULT_OK);
	    }
	    
	    // Finishes after every success; RESULT_OK is set only for a counted find.
	    log.finish();
	}
	else {
	    // re-enable submit button
	    log.findViewById(R.id.SubmitRow).setEnabled(true);
	    
	    int messageId;

	    // -4 means all logs failed, -5 some, -3 no network; anything else gets the connection
	    // error.
	    switch(result) {
	    case -4:
		messageId = R.string.GSSendPendingLog_all_logs_could_not_be_sent_error_msg;
		break;
	    case -5:
		messageId = R.string.GSSendPendingLog_some_logs_could_not_be_sent_error_msg;
		break;
	    case -3:
		messageId = R.string.Global_error_no_network;
		break;
	    default:
		messageId = R.string.Global_error_connecting_to_geocaching_dot_com;
	    }
	    
	    log.showDialog(messageId);
	}
    }
    
    @Override
    protected final void onPreExecute() {
	// Must run before onPostExecute, which dismisses this dialog.
	progressDialog = ActivityUtils.createProgressDialog(log, R.string.CreatePendingLog_submitting);
	progressDialog.show();
    }
}
