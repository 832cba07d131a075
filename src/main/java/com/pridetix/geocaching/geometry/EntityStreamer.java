package com.pridetix.geocaching.geometry;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.CountDownLatch;

import org.apache.http.HttpEntity;

/**
 * Writes the entity into a pipe on its own thread. Read getInputStream on another thread after
 * start().
 */
public final class EntityStreamer extends Thread {
    public EntityStreamer(HttpEntity entity) throws IOException {
        setName(this.getClass().getName());
        this.entity = entity;
        doneLatch = new CountDownLatch(1);
        inputStream = new PipeInputStream(this);
        outputStream = new PipedOutputStream(inputStream);
    }

    public final InputStream getInputStream() {
        return inputStream;
    }

    public final void run() {
        try {
            entity.writeTo(outputStream);
            entity.consumeContent();
            outputStream.close();
            // After writing, the thread waits until the reader closes the stream; if the reader
            // never closes it, this thread never ends. An IOException releases the entity and ends
            // the thread with the pipe left open, so the reader's next read fails rather than
            // ending as if the stream were whole.
            doneLatch.await();
        } catch(IOException e) {
            try {
                entity.consumeContent();
            } catch(IOException ignored) {
            }
        } catch(InterruptedException e) {
        }

    }

    CountDownLatch doneLatch;
    private PipedInputStream inputStream;
    private PipedOutputStream outputStream;
    private HttpEntity entity;
}
