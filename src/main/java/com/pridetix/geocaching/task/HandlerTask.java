package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.pridetix.geocaching.callbacks.HandlerConsumer;

/**
 * <p>
 * {@link AsyncTask} that sends its integer result as a {@link Message} to an attached
 * {@link Handler}, using the configured "what" code.
 * </p>
 */
public abstract class HandlerTask extends AsyncTask implements HandlerConsumer {

    private Handler handler;
    private Integer what;

    public final void setWhat(int what) {
        this.what = what;
    }

    @Override
    public final void attachHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onPostExecute(Object result) {
        // doInBackground must return an Integer, or this cast fails.
        sendResult((Integer) result);
    }

    /**
     * One-shot: handler and what are cleared after any call. A second result is dropped unless a
     * handler and what are set again.
     */
    protected void sendResult(Integer result) {
        if (handler != null && what != null) {
            // arg1 carries the result, arg2 is 0, and obj is this task, so the receiver can read
            // results from it.
            Message.obtain(handler, what, result, 0, this).sendToTarget();
        }
        handler = null;
        what = null;
    }
}
