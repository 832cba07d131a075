/*
 * Each click runs the dashboard's pendingAction, so whatever action the activity stored there
 * decides what the refresh does; a null value would throw.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class DashboardRefreshListener implements View.OnClickListener {
    
    final DashboardActivity activity;
    
    DashboardRefreshListener(DashboardActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	
	// run whatever action was pending
	activity.pendingAction.run();
    
    }

}
