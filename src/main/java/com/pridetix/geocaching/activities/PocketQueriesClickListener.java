/*
 * Opens the pocket query list for paid members. Other users get the premium-required dialog
 * instead, and PremiumDialogClickListener handles its button.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.CurrentUser;

final class PocketQueriesClickListener implements View.OnClickListener {

    final DashboardActivity activity;

    PocketQueriesClickListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Membership is read from CurrentUser at click time, not cached.
        boolean paidMember = CurrentUser.isPaidMember();
        if (!paidMember)
            activity.showDialog(R.id.premium_required_for_pocket_queries_dialog);
        else
            activity.startActivity(ViewPocketQueriesActivity.createIntent());
    }
}
