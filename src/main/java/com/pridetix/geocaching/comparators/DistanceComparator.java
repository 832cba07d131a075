/*
 * Orders geocaches by distance from a source coordinate, nearest first, and the source can be
 * changed between sorts.
 */
package com.pridetix.geocaching.comparators;

import com.pridetix.geocaching.model.Distance;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;

import java.util.Comparator;

/**
 * Compares geocaches by the distance between them and a source
 * coordinate.
 */
public final class DistanceComparator implements Comparator<Geocache>
{
    private GeoCoordinate sourceLocation;

    public DistanceComparator(GeoCoordinate geocoordinate)
    {
    	// Only the constructor checks for null; setSourceLocation stores its argument unchecked.
    	if (geocoordinate == null) {
    		throw new NullPointerException("sourceLocation is null");
    	}
        sourceLocation = geocoordinate;
    }

    public final void setSourceLocation(GeoCoordinate geocoordinate)
    {
        sourceLocation = geocoordinate;
    }

    public final int compare(Geocache obj, Geocache obj1)
    {
        Geocache geocache = (Geocache)obj;
        Geocache geocache1 = (Geocache)obj1;
        // Returns only -1, 0 or 1: for 2.5 km and 4 km, signum(-1.5) gives -1.
        return (int)Math.signum((new Distance(sourceLocation, geocache.getCoordinate())).getKilometers() - (new Distance(sourceLocation, geocache1.getCoordinate())).getKilometers());
    }
}
