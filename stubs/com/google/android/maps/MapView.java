// Stand-in for com.google.android.maps.MapView from Google's old Maps add-on library, which no
// registry here serves. Written from the app's callers only. It loads no tiles: it keeps a centre,
// a zoom level, the satellite flag and a list of overlays, and draws the overlays on a blank
// background.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view: drag to pan, a tap (a touch that did not drag) goes to the overlays from the top one
 * down until one handles it.
 */
public class MapView extends ViewGroup {

	public enum ReticleDrawMode {
		DRAW_RETICLE_NEVER
	}

	private static final int MIN_ZOOM = 1;
	private static final int MAX_ZOOM = 21;
	private static final int STREET_BACKGROUND = 0xFFF2EFE9;
	private static final int SATELLITE_BACKGROUND = 0xFF4A5A48;

	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private final int touchSlop;

	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = MIN_ZOOM;
	private boolean satellite;
	private boolean builtInZoomControls;
	private ReticleDrawMode reticleDrawMode;

	// A zoomToSpan that came before the view had a size; -1 when there is none.
	private int pendingLatSpanE6 = -1;
	private int pendingLonSpanE6 = -1;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public void setBuiltInZoomControls(boolean on) {
		builtInZoomControls = on;
	}

	public void setSatellite(boolean on) {
		satellite = on;
		invalidate();
	}

	public void setReticleDrawMode(ReticleDrawMode mode) {
		reticleDrawMode = mode;
	}

	void setCenter(GeoPoint point) {
		center = point;
		invalidate();
	}

	private void setZoom(int zoom) {
		zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
		if (zoom != zoomLevel) {
			zoomLevel = zoom;
			// A zoom change lays the view out again, as the zoom controls of the real map do.
			requestLayout();
		}
		invalidate();
	}

	boolean zoomFixing(int zoom, int x, int y) {
		int oldZoom = zoomLevel;
		GeoPoint fixed = projection.fromPixels(x, y);
		setZoom(zoom);
		Point moved = projection.toPixels(fixed, null);
		setCenter(projection.fromPixels(getWidth() / 2 + moved.x - x, getHeight() / 2 + moved.y - y));
		return zoomLevel != oldZoom;
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		if (getWidth() == 0 || getHeight() == 0) {
			pendingLatSpanE6 = latSpanE6;
			pendingLonSpanE6 = lonSpanE6;
			return;
		}
		pendingLatSpanE6 = -1;
		pendingLonSpanE6 = -1;
		double centerLatitude = center.getLatitudeE6() / 1E6;
		double halfLatSpan = Math.abs(latSpanE6) / 2E6;
		int zoom = MAX_ZOOM;
		for (; zoom > MIN_ZOOM; zoom--) {
			double width = Math.abs(lonSpanE6) / 1E6 / 360.0 * Projection.worldSize(zoom);
			double height = Projection.worldY(centerLatitude - halfLatSpan, zoom)
					- Projection.worldY(centerLatitude + halfLatSpan, zoom);
			if (width <= getWidth() && height <= getHeight()) {
				break;
			}
		}
		setZoom(zoom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (pendingLatSpanE6 != -1 && w > 0 && h > 0) {
			zoomToSpan(pendingLatSpanE6, pendingLonSpanE6);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.drawColor(satellite ? SATELLITE_BACKGROUND : STREET_BACKGROUND);
		long when = getDrawingTime();
		boolean again = false;
		for (Overlay overlay : overlays) {
			again |= overlay.draw(canvas, this, true, when);
		}
		for (Overlay overlay : overlays) {
			again |= overlay.draw(canvas, this, false, when);
		}
		super.dispatchDraw(canvas);
		if (again) {
			invalidate();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		float y = ev.getY();
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				if (!dragging && Math.hypot(x - downX, y - downY) > touchSlop) {
					dragging = true;
				}
				if (dragging) {
					setCenter(projection.fromPixels(Math.round(getWidth() / 2f - (x - lastX)),
							Math.round(getHeight() / 2f - (y - lastY))));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					GeoPoint tapped = projection.fromPixels((int) x, (int) y);
					for (int i = overlays.size() - 1; i >= 0; i--) {
						if (overlays.get(i).onTap(tapped, this)) {
							break;
						}
					}
					invalidate();
				}
				break;
			default:
				break;
		}
		lastX = x;
		lastY = y;
		return true;
	}
}
