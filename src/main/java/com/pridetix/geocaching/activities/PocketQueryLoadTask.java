/*
 * Loads the caches of one pocket query and reports the outcome to ViewPocketQueriesActivity.
 * onPreExecute shows the loading dialog, and onResult dismisses it before branching on the result
 * code. onResult is not an override. onPostExecute forwards to it, and
 * ViewPocketQueriesCancelListener calls it directly with -12, so both paths share the same
 * dismiss-and-report steps.
 */
package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.model.PocketQuery;
import com.pridetix.geocaching.task.PocketQueryCachesTask;

public final class PocketQueryLoadTask extends PocketQueryCachesTask {

    final ViewPocketQueriesActivity activity;
    /**
     * The query name is captured at construction and later passed to GeocacheListActivity.start.
     */
    private String queryName;

    public PocketQueryLoadTask(ViewPocketQueriesActivity activity, PocketQuery query) {
        super(query);
        this.activity = activity;
        this.queryName = query.getName();
    }

    protected final void onResult(Integer result) {
        this.activity.dismissDialog(R.string.loading_elipsis);

        if(!ActivityUtils.redirectToSignIn(this.activity, result)) {
            Bundle state;

            switch(result) {
            case -13:
                this.activity.showDialog(R.string.Global_error_network_timeout);
                break;
            case 0:
                // The store is cleared before adding, so afterwards it holds only this query's
                // caches and no leftovers from an earlier load.
                GeocacheStore.clear();
                GeocacheStore.addAll(getCaches());
                GeocacheListActivity.start(activity, queryName, null);
                break;
            case -12:
                Toast.makeText(this.activity, this.activity.getString(R.string.pocket_query_canceled), Toast.LENGTH_LONG).show();
                break;
            default:
                state = new Bundle();
                // Any other code goes into a Bundle keyed by the text of
                // error_communicating_message, with the code formatted into the message. For
                // example, -5 yields the communicating-error string filled with -5. The dialog id
                // used is the same string resource id.
                state.putString(this.activity.getString(R.string.error_communicating_message), this.activity.getString(R.string.Global_error_communicating_with_geocaching_dot_com, result));
                this.activity.showDialog(R.string.Global_error_communicating_with_geocaching_dot_com, state);
                break;
            }
        }
    }

    @Override
    protected final void onPostExecute(Integer result) {
        onResult(result);
    }

    @Override
    protected final void onPreExecute() {
        this.activity.showDialog(R.string.loading_elipsis);
    }
}
