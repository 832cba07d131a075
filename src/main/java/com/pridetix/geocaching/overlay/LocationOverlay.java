/*
 * Shows the user's position through MyLocationOverlay but takes every fix from LocationTracker:
 * getLastFix and getMyLocation both read LocationTracker.getCurrentLocation. Each non-shadow draw
 * also writes the fix back through updateLocation before drawing. If the inherited drawing throws
 * ClassCastException, draw paints its own accuracy circle and blip bitmap instead.
 */
package com.pridetix.geocaching.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Point;
import android.location.Location;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.MyLocationOverlay;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.location.LocationTracker;

/**
 * An extension of MyLocationOverlay that takes its fixes from LocationTracker and draws a
 * simple accuracy circle with a blip icon when the default drawing fails.
 */
public final class LocationOverlay extends MyLocationOverlay {

    /**
     * Decoded once in the constructor and centred on the position in the fallback drawing.
     */
    private Bitmap blipBitmap;
    /**
     * Shared by the fill and outline passes, so its style and alpha are set again before each
     * circle.
     */
    private Paint blipPaint;

    public LocationOverlay(Context context, MapView mapView) {
        super(context, mapView);
    	blipBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.my_location_blip);
        blipPaint = new Paint();
        blipPaint.setARGB(255, 192, 192, 255);
        blipPaint.setStrokeWidth(2);
    }

    @Override
    public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
        if (!shadow) {
             try {
                 Location lastFix = getLastFix();
                 // Converts degrees to the integer microdegrees GeoPoint takes. For example,
                 // 48.8584 becomes 48858400.
                 int latitudeE6 = (int) (lastFix.getLatitude() * 1000000);
                 int longitudeE6 = (int) (lastFix.getLongitude() * 1000000);
                 // The fix read from LocationTracker is passed back to it on every draw.
                 LocationTracker.updateLocation(lastFix);
                 drawMyLocation(canvas, mapView, lastFix, new GeoPoint(latitudeE6, longitudeE6), when);
             } catch (final ClassCastException ex) {
                 final Point myPoint = mapView.getProjection().toPixels(this.getMyLocation(), null);
                 // The circle's radius is the fix accuracy in metres, converted to pixels at the
                 // current zoom.
                 final float accuracy = mapView.getProjection().metersToEquatorPixels(getLastFix().getAccuracy());
                 // The first circle is a faint fill at alpha 64. The second pass draws its outline
                 // at alpha 128.
                 blipPaint.setAlpha(64);
                 blipPaint.setStyle(Style.FILL);
                 canvas.drawCircle(myPoint.x, myPoint.y, accuracy, blipPaint);
                 blipPaint.setStyle(Style.STROKE);
                 blipPaint.setAlpha(128);
                 canvas.drawCircle(myPoint.x, myPoint.y, accuracy, blipPaint);
                 // Shifts by half the bitmap size so the blip is centred on the position.
                 myPoint.x -= blipBitmap.getWidth() / 2;
                 myPoint.y -= blipBitmap.getHeight() / 2;
                 canvas.drawBitmap(blipBitmap, myPoint.x, myPoint.y, null);
             }
        }
        // Returns false in both passes, so no immediate redraw is requested.
        return false;
    }

    @Override
    public Location getLastFix() {
         // Ignores any fix the superclass holds and always reads LocationTracker.
         return LocationTracker.getCurrentLocation();
    }

    @Override
	public GeoPoint getMyLocation() {
    	 Location c = LocationTracker.getCurrentLocation();
    	 // Same microdegree conversion as in draw, from the same LocationTracker location.
    	 int latitudeE6 = (int) (c.getLatitude() * 1000000);
         int longitudeE6 = (int) (c.getLongitude() * 1000000);
		return new GeoPoint(latitudeE6, longitudeE6);
	}

    @Override
    public boolean isMyLocationEnabled() {
        // Reports true unconditionally.
        return true;
    }
}
