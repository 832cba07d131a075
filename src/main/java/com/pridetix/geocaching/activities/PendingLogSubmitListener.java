/*
 * Starts submitting the pending log when clicked.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class PendingLogSubmitListener implements View.OnClickListener {
    
    final CreatePendingLog log;
    
    PendingLogSubmitListener(CreatePendingLog log) {
	this.log = log;
    }

    @Override
    public final void onClick(View view) {
	// The row is disabled before submitLog runs so that repeated clicks cannot start another
	// submit; nothing here enables it again.
	log.findViewById(R.id.SubmitRow).setEnabled(false);
	CreatePendingLog.submitLog(log);
    }
}
