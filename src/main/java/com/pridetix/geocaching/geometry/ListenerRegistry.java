/*
 * Hands a shared Handler to listeners held only through weak references. Each listener gets the
 * current handler when it registers and again each time setHandler is called. Listeners the
 * garbage collector has reclaimed are pruned while setHandler walks the list.
 */
package com.pridetix.geocaching.geometry;

import android.os.Handler;

import com.pridetix.geocaching.callbacks.HandlerConsumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @brief manages weak references to pass handler messages
 */
public final class ListenerRegistry {
    public ListenerRegistry() {
        listeners = new ArrayList();
    }

    /**
     * @param handler handler passed to every listener that is still alive
     */
    public final void setHandler(Handler handler) {
        // The iterator lets cleared references be removed during the walk without a
        // ConcurrentModificationException.
        Iterator i = listeners.iterator();
        while(i.hasNext()) {
            WeakReference ref = (WeakReference) i.next();
            HandlerConsumer consumer = (HandlerConsumer) ref.get();
            if(consumer == null) {
                i.remove();
            } else {
                consumer.attachHandler(handler);
            }
        }
        // Stored after the existing listeners are updated, so later registrations receive this
        // handler.
        this.handler = handler;
    }

    public final void addListener(HandlerConsumer listener) {
        // The weak reference keeps the registry from holding the listener alive. Dead entries are
        // removed only inside setHandler.
        listeners.add(new WeakReference(listener));
        // Until setHandler is called, the handler passed here is null.
        listener.attachHandler(handler);
    }

    private Handler handler = null;
    private List<WeakReference<HandlerConsumer>> listeners;
}
