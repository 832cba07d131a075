/*
 * Shows the activity's typeInfoDialog on click. The dialog has to exist before this listener
 * fires, because it is only shown here and never built.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class AdvancedSearchShowDialogListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchShowDialogListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.typeInfoDialog.show();
    }
}
