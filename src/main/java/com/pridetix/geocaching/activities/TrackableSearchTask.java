/*
 * Looks up a trackable by tracking code and posts the integer result to the attached Handler as a
 * get_travel_bug_by_tracking_number_task message, with the task as obj. It keeps the latest
 * progress string in a field that the message's receiver can read.
 */
package com.pridetix.geocaching.activities;

import android.os.Handler;
import android.os.Message;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.callbacks.HandlerConsumer;
import com.pridetix.geocaching.task.TrackableLookupTask;

final class TrackableSearchTask extends TrackableLookupTask implements HandlerConsumer {

    Handler handler;

    String progressText;

    @Override
    public final void attachHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer)result;

        if (this.handler != null) {
            Message.obtain(handler, R.id.get_travel_bug_by_tracking_number_task, resultCode, 0, this).sendToTarget();
            this.handler = null;
        }
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        // Only the first value of each update is kept, overwriting the previous one; the values
        // must form a String array or the cast fails.
        progressText = ((String[])values)[0];
    }

    public TrackableSearchTask(String trackingCode) {
        super(trackingCode);
    }
}
