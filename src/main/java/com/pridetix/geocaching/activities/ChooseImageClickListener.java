package com.pridetix.geocaching.activities;

import android.view.View;

final class ChooseImageClickListener implements View.OnClickListener {

	final AttachPhotoActivity activity;

	ChooseImageClickListener(AttachPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// All picking logic lives in the activity's gallery handler, and this listener keeps no
		// state.
		activity.new ChooseImageClickListener().onClick(v);
	}
}
