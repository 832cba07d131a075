package com.pridetix.geocaching.activities;

import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.dialog.SelectionListener;
import com.pridetix.geocaching.model.Waypoint;

final class WaypointSelectListener implements SelectionListener {
    
    final CompassActivity activity;
    
    WaypointSelectListener(CompassActivity activity) {
	this.activity = activity;
    }

    
    /* (non-Javadoc)
     * @see com.pridetix.geocaching.dialog.SelectionListener#onWaypointSelected(int)
     */
    @Override
    public final void onWaypointSelected(int index) {
	
	// -1 indicates the geocache itself was selected
	if(index == -1) {
	    activity.setTarget(activity.geocache);
	}
	else {
	    // Any index other than -1 must be a valid position in activity.waypoints.
	    Waypoint wp = (Waypoint) activity.waypoints.get(index);

	    // hidden waypoints cannot be navigated to
	    if(wp.isAtOrigin()) {
		// give warning
		Toast.makeText(activity, R.string.message_waypoint_is_hidden_and_cannot_be_navigated_to, Toast.LENGTH_LONG).show();
		
		// fall back to the geocache itself
		activity.setTarget(activity.geocache);
	    }
	    else {
		// waypoint is ok to navigate to
		activity.setTarget(wp);
	    }
	    
	}
	
	// Runs after every selection, including the fallback, so the display follows the new target
	// without waiting for a fix.
	activity.updateFromLastLocation();
    }

}
