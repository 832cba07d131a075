/*
 * Acts on results posted to the dashboard by background tasks and dialogs. Each message first goes
 * through the sign-in redirect check with arg1, and if that redirects, nothing else is done.
 * Otherwise msg.what picks the case, msg.obj carries the finished task and arg1 its result code.
 * Each case hands these to a DashboardActivity helper or updates dialogs, buttons and progress
 * views itself.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.profile.UserProfileTask;
import com.pridetix.geocaching.task.GeocacheLoadTask;
import com.pridetix.geocaching.task.GeocacheSearchTask;
import com.pridetix.geocaching.task.GroupFetchTask;
import com.pridetix.geocaching.task.LoadTrackablesTask;

final class DashboardMessageHandler extends Handler {
    
    final DashboardActivity activity;
    
    DashboardMessageHandler(DashboardActivity activity) {
	super();
	
	this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
	
	// in the case of receiving an error code, sign the user out first
	if(ActivityUtils.redirectToSignIn(activity, msg.arg1))
	    return;
	
	// The what values are R.id resources used as message codes, so each case must match the code
	// that the posting task sends.
	switch(msg.what) {
	case R.id.info_dialog_dismissed_msg:
	    DashboardActivity.dismissInfoDialog(activity);
	    break;
	case R.id.user_profile_task_complete:
	    UserProfileTask task = (UserProfileTask) msg.obj;
	    
	    // the result is not used here
	    task.getResult();
	    
	    // hide the spinner
	    activity.premiumProgressBar.setVisibility(View.GONE);
	    
	    // updates some labels that may need to change
	    activity.refreshViews();
	    
	    break;
	case R.id.search_by_location_task:
	    // arg1 is read again as the search result code; it has already passed the sign-in check
	    // above.
	    int result = msg.arg1;
	    GeocacheSearchTask searchTask = (GeocacheSearchTask) msg.obj;

	    DashboardActivity.handleSearchResult(activity, result, searchTask);
	    
	    // The location field is enabled again once the result is handled; the GC code and
	    // trackable cases do the same.
	    activity.locationText.setEnabled(true);
	    
	    break;
	case R.id.load_geocache_group_task:
	    int result2 = msg.arg1;
	    GroupFetchTask groupTask = (GroupFetchTask) msg.obj;
	    
	    DashboardActivity.handleGroupResult(activity, result2, groupTask);
	    
	    break;
	case R.id.search_by_gc_code_task:
	    int result3 = msg.arg1;
	    GeocacheLoadTask loadTask = (GeocacheLoadTask) msg.obj;
	    
	    DashboardActivity.handleGcCodeResult(activity, result3, loadTask);
	    
	    activity.locationText.setEnabled(true);
	    
	    break;
	case R.id.get_users_souvenirs_task:
	    
	    // remove dialog
	    activity.dismissDialog(R.id.loading_souvenirs_dialog);
	    // The button is enabled again whatever the outcome, before SouvenirListActivity.start
	    // tries to open the list.
	    activity.souvenirsButton.setEnabled(true);

	    // attempt to launch souvenir activity
	    SouvenirListActivity.start(activity);
	    
	    break;
	case R.id.get_travel_bug_by_tracking_number_task:
	    
	    int result10 = msg.arg1;
	    TrackableSearchTask trackableSearchTask = (TrackableSearchTask) msg.obj;
	    
	    DashboardActivity.handleTrackableResult(activity, result10, trackableSearchTask);
	    
	    activity.locationText.setEnabled(true);
	    
	    break;
	case R.id.load_my_trackables_task:
	    LoadTrackablesTask trackablesLoadTask = (LoadTrackablesTask) msg.obj;
	    
	    int result11 = msg.arg1;
	    
	    // remove dialog
	    activity.dismissDialog(R.id.loading_trackables_dialog);
	    activity.trackableInventoryButton.setEnabled(true);
	    
	    // Both branches open the trackable list and differ only in the toast. On 0 it shows only
	    // when getFromNetwork() is true, and on any non-zero code it always shows.
	    switch(result11) {
	    case 0:
		// launch activity
		activity.startActivity(new Intent(activity, TrackableListActivity.class));

		// notify user of network failure
		if(trackablesLoadTask.getFromNetwork()) {
		    Toast.makeText(
			    activity, 
			    R.string.unable_to_update_trackable_data, 
			    Toast.LENGTH_LONG)
			.show();
		}
		break;
	    default:
		// launch activity and notify user of the failure
		activity.startActivity(new Intent(activity, TrackableListActivity.class));
		Toast.makeText(
			activity, 
			R.string.unable_to_update_trackable_data, 
			Toast.LENGTH_LONG)
		    .show();
	    }
	    break;
	// A message whose what matches no case goes to the base Handler.
	default:
	    super.handleMessage(msg);
	}

    }
}
