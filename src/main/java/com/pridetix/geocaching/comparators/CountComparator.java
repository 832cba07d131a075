/*
 * Orders geocaches by favorite points, highest first.
 */
package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares two geocaches by their favorite count.
 */
public final class CountComparator implements Comparator<Geocache>
{

    public final int compare(Geocache obj, Geocache obj1)
    {
        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // For 5 and 12 points, this returns 12 - 5 = 7, so the cache with 12 sorts first.
        return geocache1.getFavoritePoints() - geocache.getFavoritePoints();
    }

}
