/*
 * Dialog button handler that closes the message editor by finishing its activity, without setting
 * any result here.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

final class EditMessageCancelClickListener implements DialogInterface.OnClickListener {
    final EditMessageActivity activity;

    EditMessageCancelClickListener(EditMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
