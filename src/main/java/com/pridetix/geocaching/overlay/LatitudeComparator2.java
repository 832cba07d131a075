package com.pridetix.geocaching.overlay;

import com.pridetix.geocaching.model.Waypoint;

import java.util.Comparator;

/**
 * Compares two caches: the cache with the greater latitude is drawn
 * first.
 */
final class LatitudeComparator2 implements Comparator{
   final CacheMarkerOverlay owner;
	
	LatitudeComparator2(CacheMarkerOverlay owner){
		this.owner = owner;
	}
	
	/** Compare two caches to know which comes first in drawing order. */
	@Override
	public int compare(final Object object1, final Object object2) {
		final Waypoint cache1 = (Waypoint) object1;
		final Waypoint cache2 = (Waypoint) object2;
		// Orders by descending latitude. The difference is truncated to whole microdegrees, so
		// caches less than one microdegree apart compare equal. For example, 48.0 against 47.5
		// gives -500000, so the 48.0 cache comes first.
		return Integer.signum((int) (1E6*cache2.getLatitude() - 1E6*cache1.getLatitude()));
	}
}
