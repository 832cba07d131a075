package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.task.GeocacheLogsFetchTask;

import java.util.List;

/**
 * Fetches further logs of the activity's geocache, stores them in the database named by
 * activity.fetcher and shows them.
 */
final class LogSearchTask extends GeocacheLogsFetchTask {
    
    final CacheLogListActivity activity;
    
    ProgressDialog progressDialog;
    
    boolean clearFirst;
    
    
    public LogSearchTask(CacheLogListActivity activity) {
	this(activity, false);
    }
    
    
    public LogSearchTask(CacheLogListActivity activity, boolean clearFirst) {
	// Starts at 0 when clearing, otherwise after the logs already held, e.g. 20 when 20 logs are
	// shown.
	super(activity.geocacheCode, clearFirst ? 0 : activity.logs.size());
	
	this.activity = activity;
	
	this.clearFirst = clearFirst;
    }
    
    
    @Override
    protected final Integer fetchLogs(Void... params) {
	
	// find the logs
	Integer result = super.fetchLogs(params);
	
	// only clear if requested, otherwise keep adding to what is already there
	if(clearFirst && result == 0) {
	    
	    // clear any logs that may have been added
	    new GeocacheDatabase(activity.fetcher).deleteGeocacheLogs(activity.geocacheCode);
	}
	
	// add them to the database for later
	if(result == 0) {
	    // Only a result of 0 is saved; after a failed fetch with clearFirst the stored logs are
	    // kept.
	    new GeocacheDatabase(activity.fetcher).saveGeocacheLogs(activity.geocacheCode, getLogs());
	}
	
	return result;
    }
    

    @Override
    protected final Integer doInBackground(Void... arg0) {
	// Routes through fetchLogs so clearing and saving run on the background thread.
	return fetchLogs(arg0);
    }
    
    
    @Override
    protected final void onPostExecute(Integer result) {
	
	// Dismissed before the sign-in redirect so the dialog never stays open.
	progressDialog.dismiss();
	
	if(ActivityUtils.redirectToSignIn(activity, result))
	    return;
	
	// Re-enabled only when no redirect happened; onPreExecute disabled them.
	activity.footerView.setEnabled(true);
	activity.listView.setEnabled(true);
	
	if(result == 0) {
	    
	    List logs = getLogs();
	    
	    activity.addAll(logs);
	    
	    // A page of 7 logs removes the footer; exactly 10 keeps it.
	    if(logs.size() != 10) {
		// assume nothing else to be retrieved
		activity.listView.removeFooterView(activity.footerView);
	    }
	}
	else {
	    int messageId;
	    
	    // -3 and -7 have their own messages; any other nonzero result gets the connection error.
	    switch(result) {
	    case -3:
		messageId = R.string.Global_error_no_network;
		break;
	    case -7:
		messageId = R.string.Global_error_io;
		break;
	    default:
		messageId = R.string.Global_error_connecting_to_geocaching_dot_com;
	    }
	    
	    activity.showDialog(messageId);
	}
	
    }
    
    
    @Override
    protected final void onPreExecute() {
	progressDialog = ActivityUtils.createProgressDialog(activity, R.string.SearchListActivity_searching);
	progressDialog.show();
	
	// Disabled while fetching so no second search starts before this one finishes.
	activity.footerView.setEnabled(false);
	activity.listView.setEnabled(false);
	
	// clear existing data
	if(clearFirst) {
	    // Cleared on the UI thread before the background fetch adds new logs.
	    activity.logs.clear();
	    activity.sortedLogs.clear();
	}
    }

}
