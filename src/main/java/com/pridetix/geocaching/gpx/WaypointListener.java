package com.pridetix.geocaching.gpx;

import com.pridetix.geocaching.model.Geocache;

/**
 * Receives each geocache once the closing tag of its wpt element is reached.
 */
public interface WaypointListener {

    /**
     * Signals that a new geocache has been parsed.
     *
     * @param geocache the newly parsed geocache.
     */
    void onCacheParsed(final Geocache geocache);
}
