/*
 * Maps the clicked button in the trackable log type dialog to a numeric type id and a label
 * string, then stores both through CreateTrackableLogActivity.setLogType. Six buttons are
 * recognised, and each passes a fixed id such as 4, 13 or 48. Dialog 1 is dismissed after every
 * click, including clicks on unrecognised views.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

/**
 * {@link View.OnClickListener} implementation for setting the log type of a trackable
 * log.
 */
final class TrackableLogTypeSelectListener implements View.OnClickListener {
    
    final CreateTrackableLogActivity activity;
    
    TrackableLogTypeSelectListener(CreateTrackableLogActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
	// The view id picks the pair; for example, the tb_pickup button sends 13 with
	// R.string.note_tb_pick_up.
	switch (v.getId()) {
	case R.id.geocache_log_select_type_write_note:
	    CreateTrackableLogActivity.setLogType(activity, 4L, R.string.note_write);
	    break;
	case R.id.geocache_log_select_type_tb_pickup:
	    CreateTrackableLogActivity.setLogType(activity, 13L, R.string.note_tb_pick_up);
	    break;
	case R.id.geocache_log_select_type_tb_drop_off:
	    CreateTrackableLogActivity.setLogType(activity, 14L, R.string.note_tb_drop_off);
	    break;
	case R.id.geocache_log_select_type_tb_missing:
	    CreateTrackableLogActivity.setLogType(activity, 16L, R.string.note_tb_mark_as_missing);
	    break;
	case R.id.geocache_log_select_type_tb_grab:
	    CreateTrackableLogActivity.setLogType(activity, 19L, R.string.note_tb_grab);
	    break;
	case R.id.geocache_log_select_type_tb_discovered:
	    CreateTrackableLogActivity.setLogType(activity, 48L, R.string.note_tb_discovered);
	    break;
	// An unknown id leaves the log type unchanged, but control still reaches the dismiss below.
	default:
	    break;
	}

	activity.dismissDialog(1);
    }

}
