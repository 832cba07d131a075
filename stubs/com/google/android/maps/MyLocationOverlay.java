// Stand-in for com.google.android.maps.MyLocationOverlay from Google's old Maps add-on library,
// which no registry here serves. Written from the app's callers only. It asks no location
// provider itself: subclasses supply the fix by overriding getLastFix.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.location.Location;

/**
 * Draws the user's location as a dot inside a circle of the fix's accuracy.
 */
public class MyLocationOverlay extends Overlay {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean enabled;

	public MyLocationOverlay(Context context, MapView mapView) {
		paint.setARGB(255, 40, 90, 220);
	}

	public boolean enableMyLocation() {
		enabled = true;
		return true;
	}

	public void disableMyLocation() {
		enabled = false;
	}

	public boolean isMyLocationEnabled() {
		return enabled;
	}

	public Location getLastFix() {
		return null;
	}

	public GeoPoint getMyLocation() {
		Location fix = getLastFix();
		if (fix == null) {
			return null;
		}
		return new GeoPoint((int) (fix.getLatitude() * 1E6), (int) (fix.getLongitude() * 1E6));
	}

	@Override
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		Location fix = getLastFix();
		if (!shadow && isMyLocationEnabled() && fix != null) {
			drawMyLocation(canvas, mapView, fix, getMyLocation(), when);
		}
		return false;
	}

	protected void drawMyLocation(Canvas canvas, MapView mapView, Location lastFix, GeoPoint myLocation, long when) {
		Point point = mapView.getProjection().toPixels(myLocation, null);
		float accuracy = mapView.getProjection().metersToEquatorPixels(lastFix.getAccuracy());
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(48);
		canvas.drawCircle(point.x, point.y, accuracy, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setAlpha(128);
		canvas.drawCircle(point.x, point.y, accuracy, paint);
		paint.setStyle(Paint.Style.FILL);
		paint.setAlpha(255);
		canvas.drawCircle(point.x, point.y, 6, paint);
	}
}
