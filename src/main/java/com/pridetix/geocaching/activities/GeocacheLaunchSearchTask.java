/*
 * Loads a single geocache by GC code for the launch screen and shows a progress dialog while it
 * runs. On completion ActivityUtils.redirectToSignIn handles the result code first. Otherwise a
 * code of 0 opens the loaded geocache, or shows a toast if none came back, and any other code
 * shows an error dialog.
 */
package com.pridetix.geocaching.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.task.SingleGeocacheLoader;

final class GeocacheLaunchSearchTask extends SingleGeocacheLoader {
    /**
     * Created in onPreExecute, so onPostExecute depends on that step having run before it
     * dismisses the dialog.
     */
    private ProgressDialog progressDialog;
    final GeocacheLaunchActivity activity;

    public GeocacheLaunchSearchTask(GeocacheLaunchActivity activity, String gcCode) {
        super(gcCode);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer)result;
        progressDialog.dismiss();
        if (!ActivityUtils.redirectToSignIn(activity, resultCode.intValue())) {
            if (resultCode == 0) {
                if (getGeocaches().isEmpty()) {
                    // A duration of 1 is Toast.LENGTH_LONG.
                    Toast.makeText(activity, R.string.geocache_was_not_found, 1).show();
                } else {
                    GeocacheStore.setSelected(getGeocache());
                    GeocacheViewActivity.start(activity);
                }
                // On success the activity finishes whether or not a geocache was found; error
                // codes leave it open under the dialog.
                activity.finish();
            } else {
                int messageResId;
                // -3 maps to the no-network message, and every other nonzero code maps to the
                // connection error; the message resource id is also used as the dialog id.
                switch (resultCode) {
                    case -3:
                        messageResId = R.string.Global_error_no_network;
                        break;
                    default:
                        messageResId = R.string.Global_error_connecting_to_geocaching_dot_com;
                        break;
                }
                activity.showDialog(messageResId);
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        progressDialog = ActivityUtils.createProgressDialog((Context) activity, R.string.GeocacheLaunchActivity_searching);
        progressDialog.show();
    }
}
