/*
 * Gallery that halves horizontal fling speed and ignores drag scrolling.
 */
package com.pridetix.geocaching.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class CustomGallery extends Gallery {
	public CustomGallery(Context context) {
		super(context);
	}
	
	
	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	public CustomGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	
    /**
     * Only the horizontal velocity is halved; a fling of 2000 becomes 1000, while the vertical
     * speed passes through unchanged.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	// Reduce the velocity of the fling by 50%.
        return super.onFling(e1, e2, (float)(velocityX * 0.5), velocityY);
    }

    
    /**
     * Returning true without calling the superclass marks the scroll as handled, so dragging does
     * not move the items.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }
}
