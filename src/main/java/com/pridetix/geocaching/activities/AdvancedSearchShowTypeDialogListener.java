/*
 * On click, calls fillExcludedUsers before showing excludeDialog, so the dialog opens with the
 * excluded list as it stands at that moment.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

final class AdvancedSearchShowTypeDialogListener implements View.OnClickListener {

    final AdvancedSearchActivity activity;

    AdvancedSearchShowTypeDialogListener(AdvancedSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.fillExcludedUsers();
        this.activity.excludeDialog.show();
    }
}
