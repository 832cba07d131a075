/*
 * Cancels one entry of the download queue when its cancel button is tapped. It marks the row as
 * canceled and hides the button, then asks the bound service to cancel by queue id.
 */
package com.pridetix.geocaching.activities;

import android.view.View;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.services.DownloadQueueItem;

final class DownloadCancelClickListener implements View.OnClickListener {
    final DownloadGeocacheQueueActivity activity;

    DownloadCancelClickListener(DownloadGeocacheQueueActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The button's tag holds its row view, and the row's tag holds its DownloadQueueItem;
        // DownloadQueueAdapter.getView sets both on every render.
        View rowView = (View)v.getTag();
        DownloadQueueItem fetch = (DownloadQueueItem)rowView.getTag();
        String tag = "onCancelClick: " + fetch.queueId + "(" + fetch.listName + ")";
        if (activity.fetchService == null) {
            return;
        }
        TextView messageTextView = (TextView)rowView.findViewById(R.id.message);
        messageTextView.setText(R.string.canceled);
        v.setVisibility(View.GONE);
        activity.fetchService.cancel(fetch.queueId);
    }
}
