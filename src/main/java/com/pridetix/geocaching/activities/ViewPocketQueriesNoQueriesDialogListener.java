/*
 * Handles a button on the no-pocket-queries dialog. It dismisses the dialog by the same id it was
 * shown with, then finishes the activity regardless of which button was pressed.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class ViewPocketQueriesNoQueriesDialogListener implements DialogInterface.OnClickListener {

    final ViewPocketQueriesActivity activity;

    ViewPocketQueriesNoQueriesDialogListener(ViewPocketQueriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int clicked) {
        this.activity.dismissDialog(R.id.no_pocket_queries_available_dialog);
        this.activity.finish();
    }
}
