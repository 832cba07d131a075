/*
 * Reacts to a checkbox click in the advanced search types dialog. Checking it checks every type
 * through checkAllTypes and clears the traditional-only box; unchecking it unchecks every type,
 * then checks the traditional-only and traditional boxes.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.CheckBox;

import com.pridetix.geocaching.R;

final class CacheTypeToggleListener implements View.OnClickListener {

	final AdvancedSearchActivity activity;
	
	CacheTypeToggleListener(AdvancedSearchActivity advancedSearchActivity) {
		activity = advancedSearchActivity;
	}

	@Override
	public final void onClick(View view) {
		if (((CheckBox) (view)).isChecked()) {
			AdvancedSearchActivity.checkAllTypes(activity, true);
			((CheckBox) (activity.typesDialog.findViewById(R.id.traditional_only))).setChecked(false);
		} else {
			// The two boxes are set after the bulk call, so checkAllTypes cannot clear them again
			// afterwards.
			AdvancedSearchActivity.checkAllTypes(activity, false);
			((CheckBox) (activity.typesDialog.findViewById(R.id.traditional_only))).setChecked(true);
			((CheckBox) (activity.typesDialog.findViewById(R.id.traditional))).setChecked(true);
		}
	}
}
