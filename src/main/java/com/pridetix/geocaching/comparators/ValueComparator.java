package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache3;

import java.util.Comparator;

/**
 * Compares two geocaches by their difficulty rating.
 */
public final class ValueComparator implements Comparator<Object>
{
    public final int compare(Object obj, Object obj1)
    {
        Geocache3 geocache = (Geocache3)obj;
        Geocache3 geocache1 = (Geocache3)obj1;
        // Sorts by ascending difficulty, easiest first, and equal ratings return 0.
        return Double.compare(geocache.getDifficulty(), geocache1.getDifficulty());
    }
}
