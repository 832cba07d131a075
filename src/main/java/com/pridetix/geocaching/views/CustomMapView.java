/*
 * Map view with no reticle that forwards interaction to a single touch listener: moves, double
 * taps (which also zoom in at the tapped point) and zoom-level changes found during layout.
 */
package com.pridetix.geocaching.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.maps.MapController;
import com.google.android.maps.MapView;

public class CustomMapView extends MapView {

	public CustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setReticleDrawMode(MapView.ReticleDrawMode.DRAW_RETICLE_NEVER);		
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			long time = System.currentTimeMillis();
			// Downs less than 250 ms apart zoom in; downs at 1000 and 1200 ms do, while downs at
			// 1000 and 1300 ms don't.
			if (time - this.lastTapTime < 250) {
				MapController mapController = this.getController();
				mapController.zoomInFixing((int)ev.getX(), (int)ev.getY());
				
				// With -1 the next down starts a new pair, so a third quick tap doesn't zoom
				// again.
				this.lastTapTime = -1;
				touchListener.onTouch(null, ev);
			} else {
				this.lastTapTime = time;
			}
		}
		
		return super.onInterceptTouchEvent(ev);
	}
	
	
	private long lastTapTime = -1;

	
	private int lastZoomLevel = -1;
	
	
	private OnTouchListener touchListener;
	
	
	public final void setTouchListener(OnTouchListener touchListener) {
		this.touchListener = touchListener;
	}
	
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// The first layout only records the zoom level.
		if (lastZoomLevel == -1) {
			lastZoomLevel = getZoomLevel();
		} else if (lastZoomLevel != getZoomLevel()){
			lastZoomLevel = getZoomLevel();
			touchListener.onTouch(null, null);
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			touchListener.onTouch(null, ev);
		}
		return super.onTouchEvent(ev);
	}
}
