/*
 * Opens the system location source settings from the compass screen. The intent is started only
 * when isIntentResolvable accepts it, so if no matching settings screen exists the click does
 * nothing.
 */
package com.pridetix.geocaching.activities;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

final class LocationSettingsClickListener implements View.OnClickListener {
    
    final CompassActivity activity;
    
    LocationSettingsClickListener(CompassActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
	Context context = activity;
	
	Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
	
	if(ActivityUtils.isIntentResolvable(intent)) {
	    context.startActivity(intent);
	}
    }
}
