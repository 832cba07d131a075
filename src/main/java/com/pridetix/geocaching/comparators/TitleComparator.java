package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache3;

import java.util.Comparator;

/**
 * Compares two geocaches by their titles.
 */
public final class TitleComparator implements Comparator<Object>
{
    public final int compare(Object obj, Object obj1)
    {
        Geocache3 geocache = (Geocache3)obj;
        Geocache3 geocache1 = (Geocache3)obj1;
        // Sorts alphabetically by getName5, ignoring case, so names differing only in case compare
        // as equal.
        return geocache.getName5().compareToIgnoreCase(geocache1.getName5());
    }

}
