package com.pridetix.geocaching.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide static store with no synchronisation. getAll returns the live list, so callers
 * share and can change it.
 */
public final class GeocacheStore {

    /**
     * The capacity of 1100 only presizes the list and is not a limit.
     */
    private static List<Geocache> geocaches = new ArrayList<>(1100);
    private static Geocache selected = null;

    /** Clears the singleton's list of geocaches. */
    public static void clear() {
        geocaches.clear();
    }

    /** Adds all passed geocaches in the singleton's list. */
    public static void addAll(List<Geocache> geos) {
        geocaches.addAll(geos);
    }

    /** Gets all the geocaches from the singleton. */
    public static List<Geocache> getAll() {
        return geocaches;
    }

    /** Sets the selected geocache. */
    public static void setSelected(Geocache g) {
        selected = g;
    }

    /** Returns the selected geocache. */
    public static Geocache getSelected() {
        return selected;
    }

    /** Updates the matching geocache in {@link #geocaches}
     * and the currently selected geocache (if it's present).
     * @param cache the modified cache */
    public static void update(Geocache cache) {
        // The selected cache is matched by getId, but list entries are matched by getCacheCode.
        if (selected != null && selected.getId() == cache.getId()) {
            selected = cache;
        }

        int i = 0;
        for (Geocache g : geocaches) {
            if (g.getCacheCode().equals(cache.getCacheCode())) {
                // Calling set inside the for-each does not throw ConcurrentModificationException
                // because it does not change the list's size, and the loop stops at once. Only the
                // first match is replaced, and nothing is added when no entry matches.
                geocaches.set(i, cache);
                break;
            }
            i++;
        }
    }
}
