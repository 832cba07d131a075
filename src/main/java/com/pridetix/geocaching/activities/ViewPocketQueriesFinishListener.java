/*
 * Dialog button handler that closes ViewPocketQueriesActivity whichever button was pressed, since
 * the clicked index is ignored.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class ViewPocketQueriesFinishListener implements DialogInterface.OnClickListener {

    final ViewPocketQueriesActivity activity;

    ViewPocketQueriesFinishListener(ViewPocketQueriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int clicked) {
        this.activity.finish();
    }
}
