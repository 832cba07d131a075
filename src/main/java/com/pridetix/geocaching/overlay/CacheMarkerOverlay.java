/*
 * Draws a flag bitmap centred on the map position of each waypoint. For the selected waypoint it
 * also draws a rounded bubble showing its display name, with a pointer below it. onTap hit-tests
 * the markers in cacheList order, records the selection, shows the bubble and calls onSelect. A
 * tap inside the close button's area hides the bubble and calls onClose. draw and onTap share
 * selected, infoVisible and closeButtonRect: the close button rectangle computed in one draw is
 * the one the next onTap tests.
 */
package com.pridetix.geocaching.overlay;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.Projection;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Waypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;

/**
 * Overlays the map with the markers to indicate the location of geocaches. If
 * a marker is tapped, the corresponding geocache is regarded as selected one.
 */
public final class CacheMarkerOverlay extends Overlay {

	private Context context;

	private List<Waypoint> cacheList;
	
	private Bitmap flag;
	private Bitmap flagRed;
	private Paint textPaint;
	private Paint fillPaint;
	/**
	 * In screen pixels from the last bubble draw. Null when that bubble had no cross.
	 */
	private Rect closeButtonRect = null;
	private boolean infoVisible = false;
	private boolean tapped=false;
	private View.OnClickListener onSelectListener;
	private View.OnClickListener onCloseListener;
	/**
	 * Kept after the bubble is hidden. Only a tap on another marker replaces it.
	 */
	public Waypoint selected = null;
	
	public CacheMarkerOverlay(
			final Context context, 
			SortedSet<Waypoint> wpts,
		    View.OnClickListener onSelect,
		    View.OnClickListener onClose) {

		this.context = context;
		// The list must exist before setCaches runs, because setCaches clears it first.
		this.cacheList = new ArrayList<Waypoint>(); 
		setCaches(wpts);
		
		this.onSelectListener = onSelect;
		this.onCloseListener = onClose;
		
		flagRed = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.marker_flag_red);
		flag = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.marker_flag);
	}
	
	private Paint getBubblePaint() {
		if (fillPaint == null) {
			fillPaint = new Paint();
			// Grey at alpha 180 of 255, so the map shows through.
			fillPaint.setARGB(180,75,75,75);
			fillPaint.setAntiAlias(true);
		}
		return fillPaint;
	}
	
	public void hideInfo() {
		infoVisible = false;
	}
	
	public void setCaches(Collection<Waypoint> caches) {
		cacheList.clear();
		cacheList.addAll(caches);
		// Sorted by descending latitude, so southern markers are drawn later and cover northern
		// ones.
		Collections.sort(cacheList, new LatitudeComparator2(this));
	}

	public Waypoint getSelected() { return selected; }
	
	/**
	 * Draw all markers and selected marker with bubble.
	 */
	public void draw(final Canvas canvas, final MapView mapView,
			final boolean shadow) {
		if (!shadow) {
			final Projection projection = mapView.getProjection();
			for (final Waypoint c : cacheList){
				if (!c.isAtOrigin()) {
					// GeoPoint takes integer microdegrees, and the cast truncates. For example,
					// 52.1234567 becomes 52123456.
					final double latitude = c.getLatitude() * 1E6;
					final double longitude = c.getLongitude() * 1E6;
	
					final GeoPoint geoPoint = new GeoPoint((int) latitude,
							(int) longitude);
	
					// A type id of -1 selects the plain flag. Any other id selects the red flag.
					Bitmap b = c.getWptTypeId() == -1 ? flag : flagRed;
					Point p = new Point();
					projection.toPixels(geoPoint, p);
					canvas.drawBitmap(b, p.x - b.getWidth() / 2, p.y - b.getHeight() / 2, null);
				}
			}			
		}

		if ((selected != null && infoVisible) && !shadow) {
			Point p = new Point();
					
			final double latitude = selected.getLatitude() * 1E6;
			final double longitude = selected.getLongitude() * 1E6;
	
			final GeoPoint geoPoint = new GeoPoint((int) latitude, (int) longitude);
	
			mapView.getProjection().toPixels(geoPoint, p);
	
			if (textPaint == null) {
				textPaint = new Paint();
				textPaint.setARGB(255,255,255,255);
				textPaint.setTextSize(16);
				textPaint.setAntiAlias(true);
			}

			// The bubble is the text width plus 8 px of padding, widened for the cross. For
			// example, a 100 px name gives 108, and with a 16 px cross it gives 132.
			int width = ((int)textPaint.measureText(selected.getDisplayName())) + 8;
			Bitmap cross = 
				BitmapFactory.decodeResource(context.getResources(), R.drawable.cross_small);
			if (selected.getWptTypeId()==-1) {
				width += cross.getWidth() + 8;
			}
			
			Bitmap b = selected.getWptTypeId() == -1 ? flag : flagRed;
			RectF r = new RectF(0,0,width,32);
			// Centres the 32 px bubble horizontally on the marker, with its bottom one full bitmap
			// height above the point. This leaves room for the pointer over the upper half of the
			// flag.
			r.offset(p.x-width/2, p.y-32-b.getHeight());

			canvas.drawRoundRect(r, 5, 5, getBubblePaint());					
			canvas.drawText(selected.getDisplayName(), 4+(int)r.left, 4+(int)r.top+18, textPaint);
	       
			Rect c = new Rect();
			// Puts a 16 px square 20 px in from the bubble's right edge, vertically about the text
			// line.
			c.left = (int)(width+r.left)-20;
	        c.top = (int)textPaint.getTextSize()-cross.getHeight()/2+(int)r.top+2;
	        c.right = c.left+16;
            c.bottom = c.top+16;
            if (selected.getWptTypeId()==-1) {
		        canvas.drawBitmap(cross, null, c, textPaint);
		        // Grows the hit area by 15 px on each side, to 46 by 46 px, so the small cross is
		        // easier to tap.
		        c.left -= 15;
		        c.top -= 15;
		        c.right += 15;
		        c.bottom += 15;
		        closeButtonRect = c;
            } else {
		        closeButtonRect = null;
            }
			
			canvas.save();
			canvas.translate(p.x, p.y-b.getHeight());
			Path pa = new Path();
			// A new Path starts at (0,0), so this traces a triangle whose tip is 10 px below the
			// bubble's bottom centre.
			pa.lineTo(10, 0);
			pa.lineTo(0, 10);
			pa.lineTo(-10, 0);
			pa.close();
			canvas.drawPath(pa, getBubblePaint());
			canvas.restore();
		}
	}

	/**
	 * Determine the selected cache at given GeoPoint.
	 */
	@Override
	public boolean onTap(final GeoPoint p, final MapView mapView) {
		
		RectF r = new RectF();
		Point tap = new Point();
		Point centre = new Point();
		tapped = false;

		mapView.getProjection().toPixels(p, tap);
		
		// close button pressed?
		if (infoVisible && closeButtonRect != null && closeButtonRect.contains(tap.x, tap.y)) {
			infoVisible = false;
			onCloseListener.onClick(null);
		}
		
		for (final Waypoint c : cacheList) {
			// Waypoints at the origin are not drawn, so they cannot be tapped.
			if (c.isAtOrigin()) {
				continue;
			}
			final double latitude = c.getLatitude() * 1E6;
			final double longitude = c.getLongitude() * 1E6;
			final GeoPoint geoPoint = new GeoPoint((int) latitude, (int) longitude);
			
			Bitmap b = c.getWptTypeId() == -1 ? flag : flagRed;
			mapView.getProjection().toPixels(geoPoint, centre);
			// The hit box spans a whole bitmap width and height on each side of the centre, twice
			// the drawn size.
			r.set(-b.getWidth(), -b.getHeight(), b.getWidth(), b.getHeight());
			r.offset(centre.x, centre.y);

			mapView.getProjection().toPixels(p, centre);
			// The first hit in list order wins, which is the northernmost of overlapping markers.
			if (r.contains(centre.x, centre.y)) {
				selected = c;
				onSelectListener.onClick(null);
				tapped = true;
				infoVisible = true;
				break;
			}
		}
		
		if (!tapped) {
			infoVisible = false;
		}
		
		if (tapped) {
			Point c = new Point();
	         mapView.getProjection().toPixels(p, c);
	         // Centres the map on a point 16 px above the tap.
	         c.y -= 16;
	         GeoPoint gp = mapView.getProjection().fromPixels(c.x, c.y);
	         mapView.getController().animateTo(gp);
		}
		 
		// Returns true only for a marker hit, so other taps are left to other overlays.
		return tapped;
	}
}
