package com.pridetix.geocaching.location;

import com.pridetix.geocaching.model.GeoCoordinate;

/** Functions for dealing with bearings and directions.  */
public final class Bearings {
	/**
	 * Converts a bearing into a lowercase compass direction of n, ne, e, se, s, sw, w or nw
	 * @param bearing An angle in degrees where north is 0
	 * @return n, ne, e, se, s, sw, w or nw based on which direction the bearing is closest to
	 */
	public static String bearingToCompass(double bearing) {
		// Stays empty when val falls in none of the ranges below.
		String direction = "";
		// Java's % keeps the sign, so adding 360 first maps -90 to 270. Inputs below -360 stay
		// negative and match no range.
		double val = (bearing + 360) % 360;		// make sure it's definitely positive 0-360
		
		// the first range covers the part of north from 0 to 22.5deg
		if (				0 <= val && val <=  22.5) { direction = "n";  }
		else if (		22.5 < val && val <=  67.5) { direction = "ne"; }
		else if (		67.5 < val && val <= 112.5) { direction = "e";  }
		else if (	   112.5 < val && val <= 157.5) { direction = "se"; }
		else if (	   157.5 < val && val <= 202.5) { direction = "s";  }
		else if (	   202.5 < val && val <= 247.5) { direction = "sw"; }
		else if (	   247.5 < val && val <= 292.5) { direction = "w";  }
		else if (	   292.5 < val && val <= 337.5) { direction = "nw"; }
		// the last range covers the part of north above 337.5deg up to 360deg
		else if (337.5 < val && val <= 360)  { direction = "n";  }
		
		return direction;
	}
    
	/**
	 * Determines the compass direction from a starting coordinate to an ending coordinate
	 * @param startCoord The starting coordinate
	 * @param endCoord The ending coordinate
	 * @return The compass direction in n, ne, e, se, s, sw, w, or nw based on which direction the ending
	 * 		   coordinate is from the start
	 */
	public static String compassDirection(GeoCoordinate startCoord, GeoCoordinate endCoord) {
	    // Degrees are converted to radians for the trig functions.
	    double dLon = (endCoord.getLongitude() - startCoord.getLongitude()) * Math.PI / 180;
	    double lat1 = startCoord.getLatitude() * Math.PI / 180;
	    double lat2 = endCoord.getLatitude() * Math.PI / 180;
	
	    // Initial great-circle bearing from start to end. atan2 returns -180..180 degrees, so due
	    // west comes out as -90.
	    double y = Math.sin(dLon) * Math.cos(lat2);
	    double x = (Math.cos(lat1) * Math.sin(lat2))
	            - (Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon));
	    double bearing = Math.atan2(y, x) * 180 / Math.PI;
	
	    // Shifted into 0..360, so -90 becomes 270, which maps to "w".
	    bearing = (bearing + 360) % 360;
	
	    return bearingToCompass(bearing);
	}
}
