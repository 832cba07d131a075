/*
 * Draws a straight line in screen pixels from the current position reported by LocationTracker to
 * the cache location, when one is set. The current position is read again at every draw, so the
 * line follows the user as the map redraws.
 */
package com.pridetix.geocaching.overlay;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.GeoCoordinate;

public final class DirectionLineOverlay extends Overlay{
	
	/**
	 * Refreshed from LocationTracker at the start of each draw.
	 */
	private GeoCoordinate myLocation;
	/**
	 * Null means no line is drawn.
	 */
	private GeoCoordinate cacheLocation;
	private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public DirectionLineOverlay(){
		linePaint.setStyle(Style.STROKE);
		linePaint.setStrokeWidth(3);
		// A 3 px stroke, light red at alpha 200 of 255.
		linePaint.setARGB(200, 255, 143, 143);
	}
	
	public void setCacheLocation(GeoCoordinate gc) {
		// Passing null hides the line from the next draw.
		cacheLocation = gc;
	}
	
	public void draw(Canvas canvas, MapView mapView, boolean shadow){
		// Draws nothing in the shadow pass.
		if (cacheLocation == null || shadow)
			return;
		
		Projection projection = mapView.getProjection();
		myLocation = LocationTracker.getCurrentCoordinate();

		Point currentPixel = new Point();
		Point destinationPixel = new Point();
		GeoPoint geoDestination = new GeoPoint((int)(cacheLocation.getLatitude() * 1E6), (int)(cacheLocation.getLongitude() * 1E6));

		// Converts to integer microdegrees, the unit GeoPoint takes. The cast truncates toward
		// zero.
		int myCoordinateLatitude = (int) (myLocation.getLatitude() * 1E6);
		int myCoordinateLongitude = (int) (myLocation.getLongitude() * 1E6);
		
		GeoPoint currentLocation = new GeoPoint(myCoordinateLatitude, myCoordinateLongitude);
		projection.toPixels(currentLocation, currentPixel);
		projection.toPixels(geoDestination, destinationPixel);
		
		int xDiff = Math.abs(currentPixel.x - destinationPixel.x);
		int yDiff = Math.abs(currentPixel.y - destinationPixel.y);
		double angle = 0;
		
		if (xDiff == 0)
			angle = 0;
		else 
			angle = Math.atan((double)yDiff / (double)xDiff);
		
		double x = Math.sin(angle);
		double y = Math.cos(angle);
		
		
		// Both ends are projected with the same Projection, so they stay consistent with the
		// current zoom and pan.
		canvas.drawLine(currentPixel.x, currentPixel.y, destinationPixel.x, destinationPixel.y, linePaint);
	}

}
