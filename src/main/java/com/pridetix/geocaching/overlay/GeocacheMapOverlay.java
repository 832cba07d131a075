/*
 * Draws a marker for each geocache on a Google Maps MapView, plus an info callout for the one a
 * tap selects. draw picks each marker bitmap from the cache type and from whether the cache is the
 * user's own or found, then calls drawCallout, which draws only while selectedCache is set and
 * selected is true. onTap first checks whether a tap fell inside an open callout's infoRect and
 * reports that to clickListener; otherwise it hit-tests the markers in list order, selects the
 * first one hit, pans the map and notifies the CacheSelectionListener. Those three fields carry
 * the selection from a tap to the next draw. infoRect is set only when showMoreInfo is true, which
 * only the list constructor turns on.
 */
package com.pridetix.geocaching.overlay;

import android.content.Context;
import android.content.res.Resources;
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
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CacheIcons;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GeocacheMapOverlay extends Overlay {

    /**
     * Used to place the callout and the code text; the name lines are centred with a literal 275
     * and wrapped at a literal 274 instead, so changing this value does not move them.
     */
    private static int calloutWidth = 275;
    private static int calloutHeight = 175;

    /**
     * Public, so code outside can read or clear it; clearSelection and a tap away from any marker
     * set it to null.
     */
    public Geocache selectedCache;
    private List<Geocache> caches;
    private Context context;
    /**
     * Reused by draw for each cache so no Point is allocated per marker.
     */
    private Point point;
    private Bitmap greenMarker;
    private Bitmap greenFoundMarker;
    private Bitmap greenPlacedMarker;
    private Bitmap goldMarker;
    private Bitmap goldFoundMarker;
    private Bitmap goldPlacedMarker;
    private Bitmap blueMarker;
    private Bitmap blueFoundMarker;
    private Bitmap bluePlacedMarker;
    private Paint backgroundPaint;
    private Paint textPaint;
    /**
     * Needs to be true as well as selectedCache being non-null for the callout to be drawn; onTap
     * keeps the two in step.
     */
    private boolean selected;
    private boolean showMoreInfo;
    private CacheSelectionListener listener;
    private View.OnClickListener clickListener;
    /**
     * Set each time the callout is drawn with showMoreInfo on; onTap checks it only while selected
     * is true.
     */
    private Rect infoRect;

    /**
     * Single-cache form: showMoreInfo is false and there is no clickListener, so infoRect stays
     * null and a tap on an open callout just clears the selection.
     */
    public GeocacheMapOverlay(Context context, Geocache geocache, CacheSelectionListener listener) {
        selected = false;
        caches = new ArrayList<Geocache>();
        caches.add(geocache);
        this.context = context;
        loadMarkers();
        point = new Point();
        showMoreInfo = false;
        this.listener = listener;
    }

    public GeocacheMapOverlay(Context context, List<Geocache> caches, CacheSelectionListener listener, View.OnClickListener clickListener) {
        // The caller's list is copied, so later changes to it do not affect what is drawn or
        // tested.
        this.caches = new ArrayList<Geocache>();
        for (Geocache cache : caches) {
            this.caches.add(cache);
        }
        // Sorted northernmost first; draw and onTap both go in this order, so southern markers are
        // painted over northern ones, and the first marker hit in this order is the one selected.
        Collections.sort(this.caches, new LatitudeComparator(this));
        this.context = context;
        loadMarkers();
        point = new Point();
        showMoreInfo = true;
        this.listener = listener;
        this.clickListener = clickListener;
    }

    private static boolean isOwnCache(Geocache cache) {
        // A cache with no owner never counts as the user's own; otherwise the owner's member id is
        // compared with CurrentUser's.
        return cache.getOwner() != null && cache.getOwner().getMemberId() == CurrentUser.getUserId();
    }

    // Draws the info callout above the selected cache.
    private void drawCallout(Canvas canvas, MapView mapView, boolean shadowLayer) {
        Bitmap cacheIconBitmap;
        if (selectedCache != null && selected && !shadowLayer) {
            Point cachePoint = new Point();
            GeoCoordinate geocoordinate = selectedCache.getCoordinate();
            // GeoPoint takes microdegrees, so degrees are multiplied by 1e6 and cut to int:
            // 47.6205123 becomes 47620512.
            double latitude = 1E+06D * geocoordinate.getLatitude();
            double longitude = 1E+06D * geocoordinate.getLongitude();
            GeoPoint geopoint = new GeoPoint((int) latitude, (int) longitude);
            mapView.getProjection().toPixels(geopoint, cachePoint);
            RectF calloutRect = new RectF(0.0F, 0.0F, calloutWidth, calloutHeight);
            // Example: a cache at pixel (300,400) with a 40px marker gives left 300-137=163 and
            // top 400-175-20=205, so the callout covers x 163 to 438 and y 205 to 380.
            int calloutLeft = cachePoint.x - calloutWidth / 2;
            int calloutTop = (cachePoint.y - calloutHeight) - greenMarker.getHeight() / 2;
            calloutRect.offset(calloutLeft, calloutTop);
            canvas.drawRoundRect(calloutRect, 5F, 5F, getBackgroundPaint());
            try {
                // Any failure leaves the icon null, and the icon is then skipped; the rest of the
                // callout is still drawn.
                cacheIconBitmap = CacheIcons.loadCacheIcon(context, selectedCache);
            } catch (Exception ex) {
                ex.printStackTrace();
                cacheIconBitmap = null;
            }
            Bitmap difficultyBitmap = BitmapFactory.decodeResource(context.getResources(),
                    CacheIcons.getRatingIcon(context, selectedCache.getDifficulty()));
            Bitmap terrainBitmap = BitmapFactory.decodeResource(context.getResources(),
                    CacheIcons.getRatingIcon(context, selectedCache.getTerrain()));
            Resources resources = context.getResources();
            Context context1 = context;
            Bitmap sizeBitmap = BitmapFactory.decodeResource(resources, CacheIcons.getContainerIcon(selectedCache.getContainerType().getTypeName()));
            Rect iconRect = new Rect();
            // The cache icon sits in a 32x32 box inset 5px from the callout's top-left corner.
            iconRect.left = 5 + calloutLeft;
            iconRect.top = 5 + calloutTop;
            iconRect.right = iconRect.left + 32;
            iconRect.bottom = iconRect.top + 32;
            if (cacheIconBitmap != null) {
                canvas.drawBitmap(cacheIconBitmap, null, iconRect, getTextPaint());
            }

            String cacheCode = selectedCache.getCacheCode();
            // The code is centred by measuring its width with the 20px text paint; its baseline is
            // 27px below the callout top.
            float codeOffset = ((float) calloutWidth - getTextPaint().measureText(cacheCode)) / 2.0F;
            canvas.drawText(cacheCode, codeOffset + (float) calloutLeft, calloutTop + 27, getTextPaint());

            if (showMoreInfo) {
                Rect moreInfoRect = new Rect();
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.cache_more_info);
                moreInfoRect.left = calloutLeft + calloutWidth;
                // The more-info button is 20px square with its right edge 5px inside the callout.
                moreInfoRect.left = moreInfoRect.left - 20 - 5;
                moreInfoRect.top = calloutTop + (int) getTextPaint().getTextSize() - bitmap.getHeight() / 2;
                moreInfoRect.right = moreInfoRect.left + 20;
                moreInfoRect.bottom = moreInfoRect.top + 20;
                canvas.drawBitmap(bitmap, null, moreInfoRect, getTextPaint());
                moreInfoRect.left -= 18;
                moreInfoRect.top -= 18;
                moreInfoRect.right += 18;
                moreInfoRect.bottom += 18;
                // infoRect covers the whole callout, so onTap treats a tap anywhere on the callout
                // as a more-info click.
                infoRect = new Rect((int) calloutRect.left, (int) calloutRect.top, (int) calloutRect.right, (int) calloutRect.bottom);
            }

            // Wrap the cache name over two lines of the callout.
            Paint paint1 = getTextPaint();
            // The name is split on single spaces. Words join the first line while it measures
            // under 274px; the first word that does not fit starts the second line, and after that
            // each word is added only if the second line still measures under 274px, so words that
            // do not fit are dropped and later shorter ones may still be added. Example: for "A B
            // C" where "A B C" is too wide, the lines are "A B" and "C".
            String[] words = selectedCache.getName().split(" ");
            int onFirstLine = 1;
            String firstLine = words[0];
            String secondLine = "";

            for (int wordIndex = 1; wordIndex < words.length; wordIndex++) {
                if (onFirstLine != 0) {
                    if (paint1.measureText(firstLine + " " + words[wordIndex]) < 274F) {
                        firstLine = firstLine + " " + words[wordIndex];
                    } else {
                        secondLine = words[wordIndex];
                        onFirstLine = 0;
                    }
                } else if (paint1.measureText(secondLine + " " + words[wordIndex]) < 274F) {
                    secondLine = secondLine + " " + words[wordIndex];
                }
            }

            // Lines are 27px apart (baselines at 54, 81, 108, 135 and 162), which fits the 20px
            // text size inside the 175px callout.
            canvas.drawText(firstLine, (float) calloutLeft + (275F - paint1.measureText(firstLine)) / 2.0F, calloutTop + 54, paint1);

            canvas.drawText(secondLine, (float) calloutLeft + (275F - paint1.measureText(secondLine)) / 2.0F, calloutTop + 81, paint1);

            canvas.drawText(context.getString(R.string.CacheItemsOverlay_difficulty), calloutLeft + 6, calloutTop + 108, paint1);
            Rect ratingRect = new Rect();
            // Rating images are 100x20 and right-aligned 8px inside the callout, with their bottom
            // on the label's baseline; the size image below reuses the same left edge at 56x15.
            ratingRect.left = calloutLeft + calloutWidth - 8;
            ratingRect.left -= 100;
            ratingRect.top = calloutTop + 108 - 20;
            ratingRect.right = ratingRect.left + 100;
            ratingRect.bottom = ratingRect.top + 20;
            canvas.drawBitmap(difficultyBitmap, null, ratingRect, paint1);
            canvas.drawText(context.getString(R.string.CacheItemsOverlay_terrain), calloutLeft + 6, calloutTop + 135, paint1);
            ratingRect.top = calloutTop + 135 - 20;
            ratingRect.bottom = ratingRect.top + 20;
            canvas.drawBitmap(terrainBitmap, null, ratingRect, paint1);
            canvas.drawText(context.getString(R.string.CacheItemsOverlay_size), calloutLeft + 6, calloutTop + 162, paint1);
            ratingRect.top = calloutTop + 162 - 15;
            ratingRect.bottom = ratingRect.top + 15;
            ratingRect.right = ratingRect.left + 56;
            canvas.drawBitmap(sizeBitmap, null, ratingRect, paint1);
            canvas.save();

            // Moves the origin to the callout's bottom centre so the pointer triangle can be drawn
            // in local coordinates; restore undoes the move before any later drawing.
            canvas.translate(cachePoint.x, cachePoint.y - greenMarker.getHeight() / 2);
            Path pathCallout = new Path();
            // Without a moveTo the path starts at the origin, so this draws a triangle pointing
            // 10px down from the callout toward the marker.
            pathCallout.lineTo(10F, 0.0F);
            pathCallout.lineTo(0.0F, 10F);
            pathCallout.lineTo(-10F, 0.0F);
            pathCallout.close();
            canvas.drawPath(pathCallout, getBackgroundPaint());
            canvas.restore();
        }
    }

    private Paint getBackgroundPaint() {
        if (backgroundPaint == null) {
            backgroundPaint = new Paint();
            // Alpha 180 of 255 makes the callout background partly see-through dark grey.
            backgroundPaint.setARGB(180, 75, 75, 75);
            backgroundPaint.setAntiAlias(true);
        }
        return backgroundPaint;
    }

    private Paint getTextPaint() {
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setARGB(255, 255, 255, 255);
            // The callout layout offsets (27px line spacing, a 274px wrap width) assume this 20px
            // size.
            textPaint.setTextSize(20F);
            textPaint.setAntiAlias(true);
        }
        return textPaint;
    }

    private void loadMarkers() {
        // Decoded from the application's resources rather than the context passed to the
        // constructor.
        greenMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_green);
        greenFoundMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_green_found);
        greenPlacedMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_green_placed);
        goldMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_gold);
        goldFoundMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_gold_found);
        goldPlacedMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_gold_placed);
        blueMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_blue);
        blueFoundMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_blue_found);
        bluePlacedMarker = BitmapFactory.decodeResource(GEOApplication.getInstance().getResources(), R.drawable.marker_blue_placed);
    }

    public final void clearSelection() {
        // infoRect is left as it is, but onTap looks at it only while selected is true.
        selectedCache = null;
        selected = false;
    }

    public final void draw(Canvas canvas, MapView mapView, boolean shadowLayer) {
        // Nothing is drawn in the shadow pass; markers and callout both come from the normal pass.
        if (!shadowLayer) {
            Projection projection = mapView.getProjection();
            for (Geocache geocache : caches) {
                GeoCoordinate coordinate = geocache.getCoordinate();
                double latitude = 1.0E6D * coordinate.getLatitude();
                double longitude = 1.0E6D * coordinate.getLongitude();
                projection.toPixels(new GeoPoint((int) latitude, (int) longitude), point);

                Bitmap bitmap;
                // Type id 2 uses green markers, 3 uses gold, and every other id uses blue; within
                // each colour, "own cache" is checked before "found".
                switch ((int) geocache.getCacheType().getTypeId()) {
                    default:
                        if (isOwnCache(geocache)) {
                            bitmap = bluePlacedMarker;
                        } else if (geocache.isFound()) {
                            bitmap = blueFoundMarker;
                        } else {
                            bitmap = blueMarker;
                        }
                        break;

                    case 2:
                        if (isOwnCache(geocache)) {
                            bitmap = greenPlacedMarker;
                        } else if (geocache.isFound()) {
                            bitmap = greenFoundMarker;
                        } else {
                            bitmap = greenMarker;
                        }
                        break;

                    case 3:
                        if (isOwnCache(geocache)) {
                            bitmap = goldPlacedMarker;
                        } else if (geocache.isFound()) {
                            bitmap = goldFoundMarker;
                        } else {
                            bitmap = goldMarker;
                        }
                        break;
                }

                // The marker is anchored by its bottom centre, so its lower edge sits on the
                // cache's pixel position.
                canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2, point.y - bitmap.getHeight(), null);
            }

            // Drawn after every marker so the callout covers them.
            drawCallout(canvas, mapView, shadowLayer);
        }
    }

    @Override
    public final boolean onTap(GeoPoint geopoint, MapView mapView) {
        boolean handled = false;
        RectF hitTest = new RectF();
        Point pointToTest = new Point();
        mapView.getProjection().toPixels(geopoint, pointToTest);
        // While a callout is open, a tap inside it goes to clickListener with a null View; any
        // other tap closes it and goes on to hit-test the markers, so tapping another marker
        // switches the selection in one tap.
        if (selected) {
            if (infoRect != null && infoRect.contains(pointToTest.x, pointToTest.y)) {
                if (clickListener != null) {
                    clickListener.onClick(null);
                }
                handled = true;
            } else {
                selectedCache = null;
                selected = false;
            }

        }
        if (!handled) {
            if (selectedCache != null) {
                selectedCache = null;
            }
            for (int i = 0; i < caches.size(); i++) {
                GeoCoordinate coordinate = caches.get(i).getCoordinate();
                double latitude = coordinate.getLatitude();
                double longitude = coordinate.getLongitude();
                GeoPoint location = new GeoPoint((int) (1E6D * latitude), (int) (1E6D * longitude));
                mapView.getProjection().toPixels(location, pointToTest);
                // The hit box is the blue marker's size centred on the cache's pixel position,
                // while draw puts the marker's bottom edge there, so the box covers the marker's
                // lower half and an equal area below it.
                hitTest.set(-blueMarker.getWidth() / 2, -blueMarker.getHeight() / 2, blueMarker.getWidth() / 2, blueMarker.getHeight() / 2);
                hitTest.offset(pointToTest.x, pointToTest.y);
                // pointToTest was just overwritten with the cache's position, so the tap's pixel
                // position is recomputed before the test.
                mapView.getProjection().toPixels(geopoint, pointToTest);
                if (hitTest.contains(pointToTest.x, pointToTest.y)) {
                    selectedCache = caches.get(i);
                    selected = true;
                    Point p = new Point();
                    mapView.getProjection().toPixels(geopoint, p);
                    // center the map half a callout height above the tapped point
                    p.y -= calloutHeight / 2;
                    // Example: with calloutHeight 175 the point moves up 87px, so the callout
                    // drawn above the marker lands nearer the map centre.
                    GeoPoint gpt = mapView.getProjection().fromPixels(p.x, p.y);
                    mapView.getController().animateTo(gpt);
                    handled = true;
                    if (listener != null) {
                        listener.onCacheSelected(selectedCache);
                    }
                    break;
                }
            }

            if (!handled) {
                selected = false;
            }

            // Set on every path, so onTap returns true for every tap.
            handled = true;
        }
        return handled;
    }

}
