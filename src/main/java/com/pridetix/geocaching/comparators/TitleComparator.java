package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares two geocaches by their titles.
 */
public final class TitleComparator implements Comparator<Geocache>
{
    public final int compare(Geocache obj, Geocache obj1)
    {
        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // Sorts alphabetically by getName, ignoring case, so names differing only in case compare
        // as equal.
        return geocache.getName().compareToIgnoreCase(geocache1.getName());
    }

}
