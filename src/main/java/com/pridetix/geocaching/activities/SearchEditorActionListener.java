/*
 * Runs the dashboard's pendingAction when the text field reports IME_NULL, as the Enter key does.
 * It then disables the field so the same input is not submitted twice.
 */
package com.pridetix.geocaching.activities;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final DashboardActivity activity;

    SearchEditorActionListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_NULL && v.isEnabled()) {
            activity.pendingAction.run();
            v.setEnabled(false);
            // Returning true consumes the event; other actions, or a disabled field, return false
            // so default handling applies.
            return true;
        } else {
            return false;
        }
    }
}
