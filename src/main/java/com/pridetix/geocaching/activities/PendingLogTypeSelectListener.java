/*
 * Applies one log type choice from a dialog, and each instance holds a type id fixed at
 * construction.
 */
package com.pridetix.geocaching.activities;

import android.app.Dialog;
import android.view.View;

import com.pridetix.geocaching.model.PendingLog;

final class PendingLogTypeSelectListener implements View.OnClickListener {
    
    final CreatePendingLog log;
    
    private Dialog dialog;

    private long typeId;

    public PendingLogTypeSelectListener(CreatePendingLog log, Dialog dialog, long typeId) {
	this.log = log;
	this.dialog = dialog;
	this.typeId = typeId;
    }

    @Override
    public final void onClick(View v) {
    	// The display text comes from PendingLog.getLogTypeStringId for that id. Both the id and
    	// the text are set on the screen before the dialog closes.
    	String logTypeString = log.getString(PendingLog.getLogTypeStringId(typeId)); 
            
	CreatePendingLog.setLogType(log, typeId, logTypeString);
	dialog.dismiss();
    }
}
