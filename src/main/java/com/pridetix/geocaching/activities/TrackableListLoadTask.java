/*
 * Loads trackables through a superclass built with true and delivers the result to
 * TrackableListActivity. onPreExecute shows progress. onPostExecute casts its Object result to
 * Integer for sendResult, which hides progress, defers to the sign-in redirect, then replaces the
 * list or shows an error dialog.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.LoadTrackablesTask;

final class TrackableListLoadTask extends LoadTrackablesTask {

    final TrackableListActivity activity;

    public TrackableListLoadTask(TrackableListActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    protected final void sendResult(Integer result) {
        ActivityUtils.hideProgress(this.activity);

        if(!ActivityUtils.redirectToSignIn(this.activity, result)) {
            if(result == 0) {
                // Clear runs before addAll, so a reload replaces entries rather than duplicating
                // them.
                this.activity.trackables.clear();
                this.activity.trackables.addAll(getTrackables());
                this.activity.adapter.notifyDataSetChanged();
            } else {
                this.activity.showDialog(R.string.error_loading_trackables);
            }
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        sendResult((Integer) result);
    }

    @Override
    protected final void onPreExecute() {
        ActivityUtils.showProgress(this.activity);
    }
}
