// Stand-in for com.google.android.maps.Projection from Google's old Maps add-on library, which no
// registry here serves. Written from the app's callers only.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Converts between geographic points and the pixels of a MapView: a spherical Mercator projection
 * of 256-pixel tiles (the world is 256 * 2^zoom pixels wide) around the map's centre.
 */
public class Projection {

	private static final double MAX_LATITUDE = 85.05112878;
	private static final double EARTH_CIRCUMFERENCE_METERS = 40075016.686;

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	static double worldSize(int zoom) {
		return 256.0 * (1 << zoom);
	}

	static double worldX(double longitude, int zoom) {
		return (longitude + 180.0) / 360.0 * worldSize(zoom);
	}

	static double worldY(double latitude, int zoom) {
		double lat = Math.toRadians(Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude)));
		return (1.0 - Math.log(Math.tan(lat) + 1.0 / Math.cos(lat)) / Math.PI) / 2.0 * worldSize(zoom);
	}

	/**
	 * Writes the pixel of the point into out and returns it; a null out gets a new Point.
	 */
	public Point toPixels(GeoPoint in, Point out) {
		if (out == null) {
			out = new Point();
		}
		GeoPoint center = mapView.getMapCenter();
		int zoom = mapView.getZoomLevel();
		double dx = worldX(in.getLongitudeE6() / 1E6, zoom) - worldX(center.getLongitudeE6() / 1E6, zoom);
		double dy = worldY(in.getLatitudeE6() / 1E6, zoom) - worldY(center.getLatitudeE6() / 1E6, zoom);
		out.x = (int) Math.round(mapView.getWidth() / 2.0 + dx);
		out.y = (int) Math.round(mapView.getHeight() / 2.0 + dy);
		return out;
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint center = mapView.getMapCenter();
		int zoom = mapView.getZoomLevel();
		double size = worldSize(zoom);
		double wx = worldX(center.getLongitudeE6() / 1E6, zoom) + x - mapView.getWidth() / 2.0;
		double wy = worldY(center.getLatitudeE6() / 1E6, zoom) + y - mapView.getHeight() / 2.0;
		double longitude = wx / size * 360.0 - 180.0;
		longitude = ((longitude + 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
		double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1.0 - 2.0 * wy / size))));
		latitude = Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, latitude));
		return new GeoPoint((int) Math.round(latitude * 1E6), (int) Math.round(longitude * 1E6));
	}

	/**
	 * How many pixels a distance in meters covers at the equator at the current zoom.
	 */
	public float metersToEquatorPixels(float meters) {
		return (float) (meters * worldSize(mapView.getZoomLevel()) / EARTH_CIRCUMFERENCE_METERS);
	}
}
