/*
 * When the loading dialog is canceled, cancels the running pocket query task and calls its
 * onResult with -12 directly. The dialog dismissal and the canceled toast therefore still happen.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class ViewPocketQueriesCancelListener implements DialogInterface.OnCancelListener {

    final ViewPocketQueriesActivity activity;

    ViewPocketQueriesCancelListener(ViewPocketQueriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.queryTask.cancel(true);
        this.activity.queryTask.onResult(Integer.valueOf(-12));
    }
}
