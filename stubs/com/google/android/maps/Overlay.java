// Stand-in for com.google.android.maps.Overlay from Google's old Maps add-on library, which no
// registry here serves. Written from the app's callers only.
package com.google.android.maps;

import android.graphics.Canvas;

/**
 * Something drawn over a MapView. The map draws every overlay first with shadow true, then again
 * with shadow false, and offers taps to its overlays from the top one down.
 */
public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
	}

	/**
	 * Returns true to ask for another redraw at once.
	 */
	public boolean draw(Canvas canvas, MapView mapView, boolean shadow, long when) {
		draw(canvas, mapView, shadow);
		return false;
	}

	/**
	 * Returns true when the tap was handled, so lower overlays are not asked.
	 */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
