/*
 * Handles the premium-required dialog's button: it dismisses the dialog, refreshes the dashboard
 * views and then calls goPremium.
 */
package com.pridetix.geocaching.activities;

import android.content.DialogInterface;

import com.pridetix.geocaching.R;

final class PremiumDialogClickListener implements DialogInterface.OnClickListener {

    final DashboardActivity activity;

    PremiumDialogClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The dialog is dismissed by id, so every button index leads to the same steps.
        activity.dismissDialog(R.id.premium_required_for_pocket_queries_dialog);
        activity.refreshViews();
        // The neutral button is labelled go_premium: open the upgrade page.
        activity.goPremium();
    }
}
