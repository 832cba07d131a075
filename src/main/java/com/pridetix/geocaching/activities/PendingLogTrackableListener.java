/*
 * Each click calls CreatePendingLog.editMessage with its pending log screen; the clicked view is
 * not used.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class PendingLogTrackableListener implements View.OnClickListener {
    
    final CreatePendingLog log;
    
    PendingLogTrackableListener(CreatePendingLog log) {
	this.log = log;
    }

    @Override
    public final void onClick(View view) {
	CreatePendingLog.editMessage(log);
    }
}
