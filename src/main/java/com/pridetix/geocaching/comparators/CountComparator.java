package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache3;

import java.util.Comparator;

/**
 * Compares two geocaches by their favorite count.
 */
public final class CountComparator implements Comparator<Object>
{

    public final int compare(Object obj, Object obj1)
    {
        Geocache3 geocache = (Geocache3)obj;
        Geocache3 geocache1 = (Geocache3)obj1;
        // The operands are reversed to give descending order, so 12 favorite points sorts before
        // 3.
        return geocache1.getFavoritePoints() - geocache.getFavoritePoints();
    }

}
