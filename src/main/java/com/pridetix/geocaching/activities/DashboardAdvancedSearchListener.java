/*
 * Opens the advanced search screen from the dashboard by starting AdvancedSearchActivity with an
 * explicit intent on each click, with no extras attached.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.view.View;

final class DashboardAdvancedSearchListener implements View.OnClickListener {
    
    final DashboardActivity activity;
    
    DashboardAdvancedSearchListener(DashboardActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View view) {

	Intent intent = new Intent(activity, AdvancedSearchActivity.class);

	activity.startActivity(intent);
    }

}
