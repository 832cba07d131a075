/*
 * Opens the trackable drop list for the pending log, passing the loaded trackables, the geocache
 * code and the current dropped and dipped code collections.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class PendingLogTrackableDropListener implements View.OnClickListener {
    
    final CreatePendingLog log;
    
    PendingLogTrackableDropListener(CreatePendingLog log) {
	this.log = log;
    }

    @Override
    public final void onClick(View view) {
	
	TrackableDropListActivity.start(
		log, 
		log.geocaches, 
		log.pendingLog.getGeocacheCode(), 
		log.droppedTrackableCodes, 
		log.dippedTrackableCodes);
    }
}
