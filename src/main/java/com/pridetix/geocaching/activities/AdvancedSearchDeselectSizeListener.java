/*
 * Clears every size checkbox in the size dialog through the activity's static helper. It then
 * swaps the button pair so deselect-all is hidden and select-all is shown, the mirror of what
 * selecting all does.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.R;

final class AdvancedSearchDeselectSizeListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchDeselectSizeListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AdvancedSearchActivity.checkAllSizes(this.activity, false);
        ((Button) this.activity.sizeDialog.findViewById(R.id.deselect_all_size)).setVisibility(View.GONE);
        ((Button) this.activity.sizeDialog.findViewById(R.id.select_all_size)).setVisibility(View.VISIBLE);
    }
}
