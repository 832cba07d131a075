package com.pridetix.geocaching.location;

import android.location.Location;

/**
 * Used to get notified when the location changes.
 */
public interface LocationCallback {
    /**
     * Called when a location change is detected.
     * @param location The new location
     */
    void onLocation(Location location);
}
