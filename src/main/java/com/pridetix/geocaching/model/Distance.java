/*
 * Holds a distance in kilometers, either given directly or computed from two GeoCoordinates with
 * the haversine formula, and formats it for display through Distances.
 */
package com.pridetix.geocaching.model;

import com.pridetix.geocaching.location.Distances;

/**
 * Represents the distance between two geo coordinates
 */
public final class Distance {
	private double kilometers;

	public Distance(double kilometers) {
		this.kilometers = kilometers;
	}

	public Distance(GeoCoordinate sourcePoint, GeoCoordinate destinationPoint) {
		// Haversine formula
		double lat1 = sourcePoint.getLatitude();
		double lat2 = destinationPoint.getLatitude();
		double lon1 = sourcePoint.getLongitude();
		double lon2 = destinationPoint.getLongitude();
		// earth diameter, unit km
		final double earthDiameter = 12756.4;

		// Latitudes are converted to radians here, while the longitude is converted only as a
		// difference on the next lines.
		lat1 = lat1 * (Math.PI / 180.0);
		lat2 = lat2 * (Math.PI / 180.0);

		double dLat = lat2 - lat1;
		double dLon = (lon2 - lon1) * (Math.PI / 180.0);

		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2)
				* Math.pow(Math.sin(dLon / 2), 2);
		double c = Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
		// Multiplying the diameter by atan2 equals the usual 2·R·atan2. For example, two points on
		// the equator one degree of longitude apart give dLon ≈ 0.017453, a ≈ 7.615e-5, c ≈
		// 0.0087266 and about 111.32 km.
		this.kilometers = earthDiameter * c;
	}

	public final double getKilometers() {
		return this.kilometers;
	}

	/**
	 * Returns the distance in meters, formatted for display.
	 */
	@Override
	public final String toString() {
		// Converts to meters before formatting, so 1.5 km is passed as 1500.
		return Distances.formatDistance(kilometers * 1000);
	}
}
