package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class LogDialogClickListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    LogDialogClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Item 0 opens pending geocache logs, item 1 pending trackable logs and item 2 the sent
        // logs; any other index only dismisses the dialog.
        switch (which) {
            case 0:
                PendingLogListActivity.start(activity);
                break;
            case 1:
                PendingTrackableLogListActivity.start(activity);
                break;
            case 2:
                SentLogListActivity.start(activity);
                break;
        }
        activity.dismissDialog(R.id.geocache_log_dialog);
    }
}
