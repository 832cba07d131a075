/*
 * Sorts geocaches in ascending order by terrain rating.
 */
package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares two geocache rating together (terrain).
 */
public final class RatingComparator implements Comparator<Geocache>
{

    public final int compare(Geocache obj, Geocache obj1)
    {

        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // Double.compare puts a terrain of 1.5 before 3.0 and returns 0 for equal ratings.
        return Double.compare(geocache.getTerrain(), geocache1.getTerrain());
    }

 
}
