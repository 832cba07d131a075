/*
 * Fetches a geocache group by name and posts the integer result to the attached Handler as a
 * load_geocache_group_task message, with the task as obj.
 */
package com.pridetix.geocaching.activities;

import android.os.Handler;
import android.os.Message;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.callbacks.HandlerConsumer;
import com.pridetix.geocaching.task.GroupFetchTask;

final class GeocacheGroupLoadTask extends GroupFetchTask implements HandlerConsumer {

    Handler handler;

    public GeocacheGroupLoadTask(String groupName) {
        super(groupName);
    }

    @Override
    public final void attachHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer resultCode = (Integer)result;
        if (this.handler != null) {
            // The result is sent only if a handler is attached by completion time; the handler is
            // cleared afterwards so the message goes out once.
            Message.obtain(handler, R.id.load_geocache_group_task, resultCode.intValue(), 0, this).sendToTarget();
            this.handler = null;
        }
    }
}
