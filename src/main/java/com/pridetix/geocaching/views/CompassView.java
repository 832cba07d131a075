package com.pridetix.geocaching.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pridetix.geocaching.R;

/**
 * Draws a compass rose turned by the bearing, a needle at the bearing computed between the target
 * and current coordinates, and an overlay on top.
 */
public class CompassView extends View {
	private Matrix roseMatrix = new Matrix();
	private Matrix needleMatrix = new Matrix();
	private android.graphics.Rect overlayRect = new android.graphics.Rect();
	
	private double currentLatitude;
	private double currentLongitude;
	private double bearing;
	/**
	 * distanceBetween writes the distance to index 0, the initial bearing to index 1 and the final
	 * bearing to index 2. The array is reused on every draw.
	 */
	private float[] distanceResult = new float[3];
	
	private double targetLatitude;
	private double targetLongitude;
	
	private Bitmap needleBitmap;
	private Bitmap overlayBitmap;
	private Bitmap roseBitmap;
	
	/** Initializes a new instance of CompassView */
	public CompassView(Context context) {
		this(context, null, 0);
	}
	
	
	/** Initializes a new instance of CompassView */
	public CompassView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.needleBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_needle);
		this.overlayBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_overlay);
		this.roseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.compass_rose);
	}
	
	
	/** Method that should be called by the user to set the current location */
	public final void setCurrentLocation(double latitude, double longitude) {
		this.currentLatitude = latitude;
		this.currentLongitude = longitude;
		
		// postInvalidate lets these setters be called from any thread, and the redraw happens on
		// the UI thread.
		this.postInvalidate();
	}
	
	
	/** Method that should be called by the user to set the direction to rotate the compass rose in */
	public final void setBearing(float bearing) {
		this.bearing = bearing;
		this.postInvalidate();
	}
	
	
	/** Method that should be called by the user to change the target coordinates */
	public final void setTarget(double latitude, double longitude) {
		this.targetLatitude = latitude;
		this.targetLongitude = longitude;
		
		this.postInvalidate();
	}

	
	@Override
	public void onDraw(android.graphics.Canvas canvas) {
		// Set some objects up that will need to be updated in the method to draw the compass.
		Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
		int centerX = (int)(this.getWidth() / 2);
		int centerY = (int)(this.getHeight() / 2);
		// The radius is half the shorter side, so the overlay square fits inside the view.
		int radius = (int)((this.getWidth() < this.getHeight() ? this.getWidth() : this.getHeight()) / 2);
		// Scales the rose to the shorter view side: width over rose width if the view is narrower,
		// else height over rose height. For example, a 300 px wide view and a 600 px rose give
		// 0.5. The needle uses the same scale.
		float scale = ((float)(this.getWidth() < this.getHeight() ? this.getWidth() : this.getHeight())) / ((float)(this.getWidth() < this.getHeight() ? this.roseBitmap.getWidth() : this.roseBitmap.getHeight()));
		float roseRotationDirection = (float)bearing;
		
		android.location.Location.distanceBetween(currentLatitude, currentLongitude, targetLatitude, targetLongitude, distanceResult);
		float needleRotationDirection = distanceResult[1];
		if (Float.isNaN(needleRotationDirection)) {
			needleRotationDirection = 0;
		}
		
		// Setup the variables for the translation, rotation, scaling, and the last translation.
		this.roseMatrix.reset();
		// The order matters: move the bitmap centre to the origin, rotate about it, scale, then
		// move it to the view centre. Rotating before centring would swing the image about its
		// corner.
		this.roseMatrix.setTranslate(-roseBitmap.getWidth() / 2, -roseBitmap.getHeight() / 2);
		// Rotating by minus the bearing turns the rose opposite to the heading.
		this.roseMatrix.postRotate(-roseRotationDirection);
		this.roseMatrix.postScale(scale, scale);
		this.roseMatrix.postTranslate(centerX, centerY);
		canvas.drawBitmap(roseBitmap, roseMatrix, paint);

		// Setup the variables for the translation, rotation, scaling, and the last translation.
		needleMatrix.reset();
		needleMatrix.setTranslate(-needleBitmap.getWidth() / 2, -needleBitmap.getHeight() / 2);
		// The needle angle is relative to the rose, so subtracting the rose rotation keeps the
		// needle on the computed bearing as the rose turns.
		needleMatrix.postRotate(needleRotationDirection - roseRotationDirection);
		needleMatrix.postScale(scale, scale);
		needleMatrix.postTranslate(centerX, centerY);
		canvas.drawBitmap(needleBitmap, needleMatrix, paint);
		
		overlayRect.left = centerX - radius;
		overlayRect.top = centerY - radius;
		overlayRect.right = centerX + radius;
		overlayRect.bottom = centerY + radius;
		// The overlay is stretched to the centred square of side 2 * radius and drawn last so it
		// sits on top.
		canvas.drawBitmap(overlayBitmap, null, overlayRect, paint);
	}
}
