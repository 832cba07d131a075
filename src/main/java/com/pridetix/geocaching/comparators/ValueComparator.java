/*
 * Sorts geocaches in ascending order by difficulty rating.
 */
package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares two geocaches by their difficulty rating.
 */
public final class ValueComparator implements Comparator<Geocache>
{
    public final int compare(Geocache obj, Geocache obj1)
    {
        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // Double.compare puts a difficulty of 2.0 before 4.5 and returns 0 for equal ratings.
        return Double.compare(geocache.getDifficulty(), geocache1.getDifficulty());
    }
}
