/*
 * Each click calls CreatePendingLog.attachPhoto for the pending log screen, ignoring which view
 * was clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class PendingLogTertiaryListener implements View.OnClickListener {

    final CreatePendingLog log;

    PendingLogTertiaryListener(CreatePendingLog log) {
	this.log = log;
    }

    @Override
    public final void onClick(View view) {
	CreatePendingLog.attachPhoto(log);
    }
}
