/*
 * Holds a latitude/longitude pair in decimal degrees and converts it to and from Android Location,
 * JSON (keys "Latitude"/"Longitude") and Bundle (keys "latitude"/"longitude"). The degree, minute
 * and hemisphere getters split each value for display: degrees and minutes come from the absolute
 * value and the sign is carried only by the hemisphere strings. equals and hashCode compare the
 * exact double values.
 */
package com.pridetix.geocaching.model;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;

import com.pridetix.geocaching.R;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoCoordinate extends BundleSerializable {
	private double latitude;
	private double longitude;

	public GeoCoordinate() {
		super();
	}

	public GeoCoordinate(double latitude, double longitude) {
		super();
		setCoordinates(latitude, longitude);
	}

	/**
	 * Returns the minutes portion of a geographical coordinate in degrees.
	 */
	private static double minutesPart(double degrees) {
		// The sign is dropped, so -45.75 gives 0.75 × 60 = 45.0 minutes, the same as 45.75.
		final double value = Math.abs(degrees);
		final double decimal = value - Math.floor(value);
		return decimal * 60;
	}

	public static GeoCoordinate fromLocation(final Location location) {
		final GeoCoordinate geoCoordinate = new GeoCoordinate(location.getLatitude(),
				location.getLongitude());
		return geoCoordinate;
	}

	/**
	 * Throws JSONException when either key is missing or not numeric.
	 */
	public static GeoCoordinate fromJson(final JSONObject json) throws JSONException {
		final GeoCoordinate geoCoordinate = new GeoCoordinate();
		geoCoordinate.latitude = json.getDouble("Latitude");
		geoCoordinate.longitude = json.getDouble("Longitude");
		return geoCoordinate;
	}

	private void setCoordinates(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public final double getLatitude() {
		return latitude;
	}

	public final String getLatitudeHemisphere(Context context) {
		// The test is strictly greater than zero, so a latitude of exactly 0 is labelled south.
		return latitude > 0 ? context.getString(R.string.cardinal_north)
				: context.getString(R.string.cardinal_south);
	}

	@Override
	public final void readFromBundle(final Bundle bundle) {
		if (bundle == null) {
			throw new RuntimeException("bundle is null");
		}
		// Keys missing from the bundle keep the current values, so reading into a fresh instance
		// leaves them at 0.0.
		latitude = bundle.getDouble("latitude", latitude);
		longitude = bundle.getDouble("longitude", longitude);
	}

	@Override
	public final Bundle writeToBundle() {
		Bundle bundle = new Bundle();
		bundle.putDouble("latitude", latitude);
		bundle.putDouble("longitude", longitude);
		return bundle;
	}

	public final double getLatitudeMinutes() {
		return minutesPart(latitude);
	}

	public final String getLongitudeHemisphere(Context context) {
		// A longitude of exactly 0 is labelled west, for the same strict comparison.
		return longitude > 0 ? context.getString(R.string.cardinal_east)
				: context.getString(R.string.cardinal_west);
	}

	public final int getLatitudeDegrees() {
		// The cast truncates toward zero after taking the absolute value, so -45.75 gives 45.
		return (int) (Math.abs(latitude));
	}

	public final double getLongitude() {
		return longitude;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equal = false;
		if (obj instanceof GeoCoordinate) {
			GeoCoordinate coordinate = (GeoCoordinate) obj;
			// Uses == on doubles, so 0.0 equals -0.0 and a NaN coordinate never equals anything,
			// itself included.
			if (coordinate.longitude == longitude && coordinate.latitude == latitude) {
				equal = true;
			}
		}
		return equal;
	}

	@Override
	public int hashCode() {
		// Zero is normalised so that 0.0 and -0.0, which equals treats as the same, hash alike.
		final long lat = Double.doubleToLongBits(latitude == 0.0 ? 0.0 : latitude);
		final long lon = Double.doubleToLongBits(longitude == 0.0 ? 0.0 : longitude);
		// Combines the two bit patterns the same way as Double.hashCode, weighting latitude by 31.
		return 31 * (int) (lat ^ (lat >>> 32)) + (int) (lon ^ (lon >>> 32));
	}

	public final double getLongitudeMinutes() {
		return minutesPart(longitude);
	}

	public final int getLongitudeDegrees() {
		return (int) (Math.abs(longitude));
	}

	public final JSONObject toJson() {
		final JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Latitude", latitude);
			jsonObject.put("Longitude", longitude);
		} catch (final JSONException ex) {
		}
		return jsonObject;
	}
}
