/*
 * Fetches one batch of logs for the activity's trackableCode and merges it into
 * TrackableLogListActivity. onPreExecute shows progress and puts the More button into a disabled
 * loading state. onPostExecute undoes that, appends the batch, and decides whether to show the
 * list, an empty message or an error toast. The button's disabled state is what stops a second
 * fetch while one runs, because the More listener checks isEnabled.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.TrackableLog;
import com.pridetix.geocaching.task.LogFetchTask;

import java.util.List;

final class TrackableLogListLoadTask extends LogFetchTask {

    final TrackableLogListActivity activity;

    public TrackableLogListLoadTask(TrackableLogListActivity activity, int skip) {
        // skip is passed straight to LogFetchTask; the More listener supplies the number of logs
        // already loaded.
        super(activity.trackableCode, skip);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Integer result = (Integer) obj;
        ActivityUtils.hideProgress(this.activity);

        if(!ActivityUtils.redirectToSignIn(this.activity, result)) {
            // The button is restored before the result check, so it is usable again after both
            // success and failure.
            this.activity.moreButton.setText(R.string.more_elipsis);
            this.activity.moreButton.setEnabled(true);
            if(result == 0) {
                List<TrackableLog> logs = getLogs();

                this.activity.logs.addAll(logs);
                // Emptiness is tested on the accumulated list, so the no-logs message appears only
                // when no batch has ever added a log.
                if(this.activity.logs.isEmpty()) {
                    ((TextView) this.activity.findViewById(R.id.message)).setText(R.string.trackable_has_no_logs);
                } else {
                    this.activity.findViewById(R.id.message).setVisibility(View.GONE);
                    this.activity.findViewById(R.id.list).setVisibility(View.VISIBLE);
                    // A batch of exactly 20 keeps More visible, and any other size hides it. For
                    // example, 13 new logs make More disappear.
                    if(logs.size() != 20) {
                        this.activity.moreButton.setVisibility(View.GONE);
                    }
                }
                this.activity.adapter.notifyDataSetChanged();
            } else {
                int msgId;

                // -3 picks the no-network text, and other codes pick the connection error. It is
                // shown as a toast, so logs already loaded stay visible.
                switch(result.intValue()) {
                case -3:
                    msgId = R.string.Global_error_no_network;
                    break;
                default:
                    msgId = R.string.Global_error_connecting_to_geocaching_dot_com;
                    break;
                }
                Toast.makeText(this.activity, msgId, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        ActivityUtils.showProgress(this.activity);
        this.activity.moreButton.setText(R.string.loading_elipsis);
        this.activity.moreButton.setEnabled(false);
    }
}
