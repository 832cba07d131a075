/*
 * Fetches the pocket query list and shows the outcome on ViewPocketQueriesActivity. onPreExecute
 * shows progress, and onPostExecute hides it before anything else. A sign-in redirect takes
 * priority; after that, success fills the list and failure shows an error dialog.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.ListFetchTask;

public final class PocketQueryListLoadTask extends ListFetchTask {

    final ViewPocketQueriesActivity activity;

    public PocketQueryListLoadTask(ViewPocketQueriesActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        ActivityUtils.hideProgress(this.activity);

        // When redirectToSignIn returns true, no dialog or list update follows.
        if(!ActivityUtils.redirectToSignIn(this.activity, result)) {
            int msgId;

            if(result == 0) {
                // A successful but empty result shows the no-queries dialog and leaves listView's
                // visibility unchanged.
                if(getItems().isEmpty()) {
                    this.activity.showDialog(R.id.no_pocket_queries_available_dialog);
                    return;
                }
                this.activity.listView.setVisibility(View.VISIBLE);
                // Items are appended to queries rather than replacing it, and the adapter is then
                // notified so the rows redraw.
                this.activity.queries.addAll(getItems());
                this.activity.adapter.notifyDataSetChanged();
                return;
            }
            // -3 selects the no-network message; every other nonzero code selects the generic
            // connection error.
            switch(result.intValue()) {
            case -3:
                msgId = R.string.Global_error_no_network;
                break;
            default:
                msgId = R.string.Global_error_connecting_to_geocaching_dot_com;
                break;
            }
            this.activity.showDialog(msgId);
        }
    }

    @Override
    protected final void onPreExecute() {
        ActivityUtils.showProgress(this.activity);
    }
}
