/*
 * Sorts geocaches in ascending order by cache code, ignoring letter case.
 */
package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares geocache code of two geocaches together.
 */
public final class NameComparator implements Comparator<Geocache>
{
    public final int compare(Geocache obj, Geocache obj1)
    {
        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // For "gc1a" and "GC1B", the result is negative, so gc1a comes first.
        return geocache.getCacheCode().compareToIgnoreCase(geocache1.getCacheCode());
    }
}
