/*
 * Clears every type checkbox in the types dialog, then hides the deselect-all button and shows the
 * select-all button. The dialog then offers the opposite of the state just applied.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.R;

final class AdvancedSearchDeselectTypeListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchDeselectTypeListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AdvancedSearchActivity.checkAllTypes(this.activity, false);
        ((Button) this.activity.typesDialog.findViewById(R.id.deselect_all_type)).setVisibility(View.GONE);
        ((Button) this.activity.typesDialog.findViewById(R.id.all_type)).setVisibility(View.VISIBLE);
    }
}
