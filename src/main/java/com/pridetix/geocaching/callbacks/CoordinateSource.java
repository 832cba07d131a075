package com.pridetix.geocaching.callbacks;

import com.pridetix.geocaching.model.GeoCoordinate;

/**
 * Classes that want to provide a {@link GeoCoordinate} can implement this interface.
 */
public interface CoordinateSource {
	/**
	 * Gets the latitude of this Coordinate, in decimal degrees
	 * @return The latitude of this Coordinate, in decimal degrees
	 */
	double getLatitude();
	
	/**
	 * @return A {@link GeoCoordinate} object containing this Coordinate's data
	 */
	GeoCoordinate getCoordinate();
	
	/**
	 * Gets the longitude of this Coordinate, in decimal degrees
	 * @return The longitude of this Coordinate, in decimal degrees
	 */
	double getLongitude();
}
