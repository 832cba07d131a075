/*
 * Selects every type checkbox in the activity's types dialog through the static checkAllTypes
 * helper. It then hides the select-all button and shows the deselect-all button, so only the
 * action that still applies is offered.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.Button;

import com.pridetix.geocaching.R;

final class AdvancedSearchAllTypeClickListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchAllTypeClickListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        AdvancedSearchActivity.checkAllTypes(this.activity, true);
        ((Button) this.activity.typesDialog.findViewById(R.id.all_type)).setVisibility(View.GONE);
        ((Button) this.activity.typesDialog.findViewById(R.id.deselect_all_type)).setVisibility(View.VISIBLE);
    }
}
