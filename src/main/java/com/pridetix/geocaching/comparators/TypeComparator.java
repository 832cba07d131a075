package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache3;

import java.util.Comparator;

/**
 * Compares two geocaches using the CacheType comparator.
 */
public final class TypeComparator implements Comparator<Object>
{
    public final int compare(Object obj, Object obj1)
    {
        Geocache3 geocache = (Geocache3)obj;
        Geocache3 geocache1 = (Geocache3)obj1;
        // The ordering is whatever CacheType.compareType defines, and this class adds only the
        // casts from Object.
        return geocache.getCacheType().compareType(geocache1.getCacheType());
    }

}
