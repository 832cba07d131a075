/*
 * Loads a geocache by GC code and reports the outcome to the attached Handler. The message has
 * what set to search_by_gc_code_task, arg1 set to the result code and obj set to the task itself.
 */
package com.pridetix.geocaching.activities;

import android.os.Handler;
import android.os.Message;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.callbacks.HandlerConsumer;
import com.pridetix.geocaching.task.GeocacheLoadTask;

final class GcCodeSearchTask extends GeocacheLoadTask implements HandlerConsumer {

    Handler handler;

    public GcCodeSearchTask(String gcCode) {
        super(gcCode);
    }

    @Override
    public final void attachHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        Integer resultCode = result;

        if (this.handler != null) {
            Message.obtain(handler, R.id.search_by_gc_code_task, resultCode, 0, this).sendToTarget();
            // Clearing the handler means the result is sent at most once; with no handler
            // attached, the result is dropped.
            this.handler = null;
        }
    }
}
