/*
 * Each click opens the log type choice by calling CreatePendingLog.showLogTypeDialog; the clicked
 * view is not inspected.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class PendingLogSecondaryListener implements View.OnClickListener {

    final CreatePendingLog log;

    PendingLogSecondaryListener(CreatePendingLog log) {
	this.log = log;
    }

    @Override
    public final void onClick(View view) {
	CreatePendingLog.showLogTypeDialog(log);
    }
}
