package com.pridetix.geocaching.callbacks;

import android.os.Handler;

/**
 * Implemented by classes that receive a {@link Handler}.
 */
public interface HandlerConsumer {
    /**
     * Gets an instance of {@link Handler}
     * @param handler A handler
     */
    void attachHandler(Handler handler);
}
