/*
 * Makes the traditional checkbox act as an exclusive choice against the full type set. Checking it
 * narrows the selection to traditional alone, and unchecking it restores every type.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.CheckBox;

import com.pridetix.geocaching.R;

final class AdvancedSearchTraditionalCheckListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchTraditionalCheckListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if(((CheckBox) v).isChecked()) {
            AdvancedSearchActivity.checkAllTypes(this.activity, false);
            ((CheckBox) this.activity.typesDialog.findViewById(R.id.all_only_type)).setChecked(false);
            ((CheckBox) this.activity.typesDialog.findViewById(R.id.traditional)).setChecked(true);
            return;
        }
        // Unchecking traditional selects every type again and ticks all_only_type.
        AdvancedSearchActivity.checkAllTypes(this.activity, true);
        ((CheckBox) this.activity.typesDialog.findViewById(R.id.all_only_type)).setChecked(true);
    }
}
