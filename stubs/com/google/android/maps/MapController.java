// Stand-in for com.google.android.maps.MapController from Google's old Maps add-on library, which
// no registry here serves. Written from the app's callers only.
package com.google.android.maps;

/**
 * Moves and zooms its MapView.
 */
public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * Centres the map on the point (at once; the stand-in does not animate).
	 */
	public void animateTo(GeoPoint point) {
		mapView.setCenter(point);
	}

	/**
	 * Picks the closest zoom level at which the spans (in microdegrees) around the centre fit in
	 * the view. Before the view has a size, the spans are applied once it gets one.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(latSpanE6, lonSpanE6);
	}

	/**
	 * Zooms in one level, keeping the geographic point under the pixel (x, y) where it is.
	 */
	public boolean zoomInFixing(int x, int y) {
		return mapView.zoomFixing(mapView.getZoomLevel() + 1, x, y);
	}
}
