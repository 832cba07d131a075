package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares two geocaches using the CacheType comparator.
 */
public final class TypeComparator implements Comparator<Geocache>
{
    public final int compare(Geocache obj, Geocache obj1)
    {
        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // The ordering is whatever CacheType.compareType defines.
        return geocache.getCacheType().compareType(geocache1.getCacheType());
    }

}
