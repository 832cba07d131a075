/*
 * Opens the size dialog after bringing its checkboxes in line with the activity's stored size
 * state.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.R;

final class AdvancedSearchSizeClickListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchSizeClickListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When sizeCount is 0 or 6, deselect-all is shown and select-all is hidden. For any other
        // count, both buttons keep whatever visibility they had.
        if((this.activity.sizeCount == 0) || (this.activity.sizeCount == 6)) {
            ((Button) this.activity.sizeDialog.findViewById(R.id.select_all_size)).setVisibility(View.GONE);
            ((Button) this.activity.sizeDialog.findViewById(R.id.deselect_all_size)).setVisibility(View.VISIBLE);
        }
        // Syncing runs before show, so the dialog does not appear with checks that differ from the
        // activity's state.
        this.activity.syncSizeChecks();
        this.activity.sizeDialog.show();
    }
}
