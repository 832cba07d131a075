package com.pridetix.geocaching.activities;

import android.view.View;

/** The dashboard's go-premium button: opens the upgrade page. */
final class GoPremiumClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    GoPremiumClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.goPremium();
    }
}
