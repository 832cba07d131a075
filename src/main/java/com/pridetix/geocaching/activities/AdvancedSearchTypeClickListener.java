/*
 * Opens the types dialog after syncing its checkboxes with the activity's current type selection.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;

final class AdvancedSearchTypeClickListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchTypeClickListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // A typeCount of 0 or 11 shows deselect-all and hides all_type. Other counts leave both
        // buttons as they were.
        if((this.activity.typeCount == 0) || (this.activity.typeCount == 11)) {
            this.activity.typesDialog.findViewById(R.id.all_type).setVisibility(View.GONE);
            this.activity.typesDialog.findViewById(R.id.deselect_all_type).setVisibility(View.VISIBLE);
        }
        // syncTypeChecks runs before show, so the dialog opens with current checks.
        this.activity.syncTypeChecks();
        this.activity.typesDialog.show();
    }
}
