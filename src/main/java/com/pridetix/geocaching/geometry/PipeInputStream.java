package com.pridetix.geocaching.geometry;

import java.io.IOException;
import java.io.PipedInputStream;

/**
 * @brief {@link PipedInputStream} that notifies the {@link EntityStreamer} when it is closed
 */
final class PipeInputStream extends PipedInputStream {
    PipeInputStream(EntityStreamer streamer) {
        super();
        this.streamer = streamer;
    }

    public final synchronized void close() throws IOException {
        super.close();
        // Releases the EntityStreamer thread. The latch count is 1, so closing again has no
        // further effect.
        streamer.doneLatch.countDown();
    }

    final EntityStreamer streamer;
}
