package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache3;

import java.util.Comparator;

/**
 * Compares two geocache rating together (terrain).
 */
public final class RatingComparator implements Comparator<Object>
{

    public final int compare(Object obj, Object obj1)
    {

        Geocache3 geocache = (Geocache3)obj;
        Geocache3 geocache1 = (Geocache3)obj1;
        // Sorts by ascending terrain, lowest first, and equal ratings return 0.
        return Double.compare(geocache.getTerrain(), geocache1.getTerrain());
    }

 
}
