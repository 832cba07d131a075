/*
 * Builds the trackable's details URL by formatting its code into a fixed template and hands the
 * result to ClipboardUtil.copyText. The code is read at click time, so the activity's current
 * trackable is used.
 */
package com.pridetix.geocaching.activities;

import android.view.View;

import com.pridetix.geocaching.task.ClipboardUtil;

final class TrackableWebsiteClickListener implements View.OnClickListener {

    final TrackableDetailsActivity activity;

    TrackableWebsiteClickListener(TrackableDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String url = String.format("http://www.trailhub.example/track/details.aspx?tracker=%s", this.activity.trackable.getCode());
        ClipboardUtil.copyText(activity, url);
    }
}
