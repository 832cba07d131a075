/*
 * Loads the user's trackables for the pending log screen and adjusts its trackable row. A progress
 * indicator is shown before the load and hidden after it, and a sign-in redirect stops further
 * handling. On result 0 the list is stored in log.geocaches, and the row is enabled only for a
 * field note with at least one trackable. Any other result shows an error dialog.
 */
package com.pridetix.geocaching.activities;

import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.LoadTrackablesTask;

/**
 * Loads trackable data.
 */
final class TrackableLoadTask extends LoadTrackablesTask {

    final CreatePendingLog log;

    public TrackableLoadTask(CreatePendingLog log) {
	
	super(false);
	
	this.log = log;
    }

    @Override
    protected final void onPreExecute() {
	ActivityUtils.showProgress(log);
    }


    @Override
    protected final void sendResult(Integer result) {
	
	ActivityUtils.hideProgress(log);
	
	if(ActivityUtils.redirectToSignIn(log, result)) {
	    return;
	}
	
	if(result == 0) {
	    
	    // copy retrieved trackables
	    log.geocaches = getTrackables();

	    // if field note and trackables exist, enable trackable option
	    if(log.postAsFieldNote && log.geocaches.size() != 0) {
		log.findViewById(R.id.TrackableRow).setEnabled(true);
	    }
	    else {
		
		// A field note with an empty list counts as having no trackables: the row is disabled and
		// any dropped or dipped codes are cleared.
		log.findViewById(R.id.TrackableRow).setEnabled(false);
		log.droppedTrackableCodes.clear();
		log.dippedTrackableCodes.clear();
		log.updateTrackableCount();
		
	    }
	    
	    // notify user of network failure
	    if(this.getFromNetwork()) {
		// This warning shows while the loaded list is still in use, so a result of 0 can still
		// produce a toast.
		Toast.makeText(
			log, 
			R.string.unable_to_update_trackable_data, 
			Toast.LENGTH_LONG)
		    .show();
	    }
	}
	else {
	    log.showDialog(R.string.error_loading_trackables);
	}
    }
    
    @Override
    protected final void onPostExecute(Object result) {
	// The result is only cast and forwarded, so all result handling stays in sendResult.
	sendResult((Integer) result);
    }
}
