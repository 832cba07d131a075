package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache3;

import java.util.Comparator;

/**
 * Compares geocache code of two geocaches together.
 */
public final class NameComparator implements Comparator<Object>
{
    public final int compare(Object obj, Object obj1)
    {
        Geocache3 geocache = (Geocache3)obj;
        Geocache3 geocache1 = (Geocache3)obj1;
        // Orders by cache code, not title, ascending and ignoring case, so codes differing only in
        // case tie.
        return geocache.getCacheCode().compareToIgnoreCase(geocache1.getCacheCode());
    }
}
