/*
 * Closes the pending log screen when a dialog button is pressed, calling finish whatever button
 * index is reported.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class PendingLogFinishListener implements
	DialogInterface.OnClickListener {
    
    final CreatePendingLog log;
    
    PendingLogFinishListener(CreatePendingLog log) {
	this.log = log;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	log.finish();
    }

}
