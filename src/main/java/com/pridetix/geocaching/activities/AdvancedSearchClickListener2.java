/*
 * Handles the select-all button of AdvancedSearchActivity's size dialog: it checks every size,
 * then swaps the select-all button for the deselect-all one.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.R;

final class AdvancedSearchClickListener2 implements android.view.View.OnClickListener {

	final AdvancedSearchActivity activity;

	AdvancedSearchClickListener2(AdvancedSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		// Sizes are checked first, then the buttons swap so only the opposite action stays
		// visible; both buttons are looked up in sizeDialog, so that dialog must already exist.
		AdvancedSearchActivity.checkAllSizes(activity, true);
		((Button) activity.sizeDialog.findViewById(R.id.select_all_size)).setVisibility(View.GONE);
		((Button) activity.sizeDialog.findViewById(R.id.deselect_all_size)).setVisibility(View.VISIBLE);
	}
}
