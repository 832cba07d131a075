/*
 * Renders each DownloadQueueItem of the activity's fetches list as a row with a title, a cancel
 * button, a progress bar and a status message, chosen from the item's DownloadStatus. Rows are
 * recycled through convertView. Each render re-tags the row with its item and the cancel button
 * with its row, which is how DownloadCancelClickListener finds the item to cancel. Every cancel
 * button shares the activity's clickListener.
 */
package com.pridetix.geocaching.activities;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.services.DownloadQueueItem;
import com.pridetix.geocaching.services.DownloadStatus;

final class DownloadQueueAdapter extends ArrayAdapter<DownloadQueueItem> {

    final DownloadGeocacheQueueActivity activity;

    public DownloadQueueAdapter(DownloadGeocacheQueueActivity activity) {
        // Resource id 0 is passed because getView inflates the row layout itself. The adapter is
        // backed by the activity's fetches list, so changes to that list appear after
        // notifyDataSetChanged.
        super(activity, 0, activity.fetches);
        this.activity = activity;
    }

    /**
     * Display download items in list.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        View returnView = convertView;
        if (returnView == null) {
            LayoutInflater layoutInflater = activity.getLayoutInflater();
            View inflateView = layoutInflater.inflate(R.layout.download_geocache_queue_item, null);
            returnView = inflateView;
        }

        DownloadQueueItem queueItem = getItem(position);
        // Tags are set again on every call because a recycled view may have shown another position
        // before.
        returnView.setTag(queueItem);

        View cancelButton = returnView.findViewById(R.id.cancelButton);
        cancelButton.setTag(returnView);
        cancelButton.setOnClickListener(activity.clickListener);

        TextView titleView = (TextView)returnView.findViewById(R.id.title);
        titleView.setText(queueItem.listName);

        // Cancel stays visible for every status except canceled and completed, so in-progress and
        // failed rows, for example, keep it.
        boolean showCancel =
                queueItem.status != DownloadStatus.CANCELED &&
                        queueItem.status != DownloadStatus.COMPLETED;

        returnView.findViewById(R.id.cancelButton).setVisibility(showCancel ? View.VISIBLE : View.GONE);

        boolean showProgress = queueItem.status == DownloadStatus.IN_PROGRESS ? true : false;
        returnView.findViewById(android.R.id.progress).setVisibility(showProgress ? View.VISIBLE : View.GONE);

        if (queueItem.status == DownloadStatus.IN_PROGRESS) {
            ProgressBar progressBar = (ProgressBar)returnView.findViewById(android.R.id.progress);
            // The bar's maximum is the item's codeCount and its position is progress; for example,
            // 3 of 12 codes fills a quarter of the bar.
            progressBar.setMax(queueItem.codeCount);
            progressBar.setProgress(queueItem.progress);
        }

        TextView messageView = (TextView)returnView.findViewById(R.id.message);
        // Any status not listed here, IN_PROGRESS included, shows the queued message.
        if (queueItem.status == DownloadStatus.FAILED)
            messageView.setText(R.string.failed);
        else if (queueItem.status == DownloadStatus.CANCELED)
            messageView.setText(R.string.canceled);
        else if (queueItem.status == DownloadStatus.COMPLETED)
            messageView.setText(R.string.completed);
        else
            messageView.setText(R.string.queued);

        return returnView;
    }
}
