package com.pridetix.geocaching.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.UnitType;

import java.text.NumberFormat;

/**
 * Methods for calculating and formatting distances.
 */
public final class Distances {
	/**
	 * Shared output buffer for distanceBetween. distanceMeters is synchronized so concurrent
	 * callers cannot overwrite each other's result.
	 */
	private static final float results[] = new float[1];
	
	/**
	 * Calculates the shortest distance between two points defined by latitude and longitude.
	 * @param lat1 the latitude value of the first location
	 * @param lng1 the longitude value of the first location
	 * @param lat2 the latitude value of the second location
	 * @param lng2 the longitude value of the second location
	 * @return the distance between the two locations, in meters
	 */
	public static synchronized double distanceMeters(double lat1, double lng1, double lat2, double lng2) {
		// Only results[0], the distance in meters, is filled because the array has one element.
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}
	
	/**
	 * Formats a distance (in meters) according to the {@link UnitType} setting specified by the user
	 * @param distance The distance to be converted, in meters
	 * @return A distance formatted according to the {@link UnitType} setting specified by the user
	 * @see #distanceMeters
	 */
	public static String formatDistance(double distance) {
		String distValue, distUnits;
		
		if (AppSettings.getUnitType() == UnitType.English) {
			// Meters to feet.
			double dInFeet = distance * 3.2808399;
			// Under 500 ft the value is shown as whole feet, truncated. Example: 100 m is 328.08
			// ft, shown as 328.
			if (dInFeet < 500) {
				NumberFormat formatter = NumberFormat.getInstance();
				distValue = formatter.format((int) dInFeet);
				distUnits = GEOApplication.getInstance().getString(R.string.S_feet, distValue);
			} else if (dInFeet < 132000) {
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMaximumFractionDigits(2);
				distValue = formatter.format(dInFeet / 5280);
				distUnits = GEOApplication.getInstance().getString(R.string.S_miles, distValue);
			} else {
				NumberFormat formatter = NumberFormat.getInstance();
				distValue = formatter.format((int)(dInFeet / 5280));
				distUnits = GEOApplication.getInstance().getString(R.string.S_miles, distValue);
			}
		} else {
			// Metric follows the same pattern. Under 1000 m it is whole meters. Under 100 km it is
			// km with two decimals, so 1234.5 m shows as 1.23. Beyond that it is whole km.
			// Separators follow the default locale.
			if (distance < 1000) {
				NumberFormat formatter = NumberFormat.getInstance();
				distValue = formatter.format((int) distance);
				distUnits = GEOApplication.getInstance().getString(R.string.S_meters, distValue);
			} else if (distance < 100000) {
				NumberFormat formatter = NumberFormat.getInstance();
				formatter.setMaximumFractionDigits(2);
				distValue = formatter.format(distance / 1000);
				distUnits = GEOApplication.getInstance().getString(R.string.S_kilometers, distValue);
			} else {
				NumberFormat formatter = NumberFormat.getInstance();
				distValue = formatter.format((int)(distance / 1000));
				distUnits = GEOApplication.getInstance().getString(R.string.S_kilometers, distValue);
			}
		}
		
		return distUnits;
	}
    
    /**
     * Gets a boolean indicating whether the user has GPS enabled on his device.
     * @return A boolean indicating whether the user has GPS enabled on his device
     */
    public static boolean isGpsEnabled() {
    	// Reads the provider state on every call; nothing is cached.
    	LocationManager m_locationManager = (LocationManager)GEOApplication.getInstance().
				getSystemService(Context.LOCATION_SERVICE); 
    	
    	if ( !m_locationManager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
    		return false;
    	}
    	return true;
    }
}
