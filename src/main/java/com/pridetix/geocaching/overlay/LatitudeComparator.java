/*
 * Orders geocaches by descending latitude, northernmost first, for GeocacheMapOverlay's list
 * constructor.
 */
package com.pridetix.geocaching.overlay;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

final class LatitudeComparator implements Comparator<Geocache> {

    final GeocacheMapOverlay owner;

    LatitudeComparator(GeocacheMapOverlay overlay) {
        owner = overlay;
    }

    @Override
    public final int compare(Geocache first, Geocache second) {
        // Latitudes are compared in whole microdegrees, so 47.0000005 and 47.0 compare equal.
        return Integer.signum((int) (second.getLatitude() * 1E06 - first.getLatitude() * 1E06));
    }
}
