/*
 * Tracks a latitude/longitude box that starts as a single point at a center coordinate and grows
 * as coordinates are added. When a new coordinate enlarges the box, the box is rebuilt symmetric
 * about the center, so the center stays in the middle of any map view fitted to it.
 */
package com.pridetix.geocaching.geometry;

import com.pridetix.geocaching.model.GeoCoordinate;

public final class MapBounds {
    public MapBounds(GeoCoordinate center) {
        this.center = center;
        maxCorner = center;
        minCorner = center;
    }

    /**
     * Example: center and both corners at (10, 20), then expandTo (12, 19). The first pass gives
     * max (12, 20) and min (10, 19); the spans from center are 2 in latitude and 1 in longitude,
     * so the box becomes min (8, 19) and max (12, 21).
     */
    public final void expandTo(GeoCoordinate coord) {
        // turn neighbor's lat/lng data into a boxed area
        GeoCoordinate neighborMax = maxCorner;
        // Each axis is checked separately: a new corner object is made only when coord extends the
        // box on one axis, and coord itself is used when it extends both.
        if(maxCorner.getLatitude() < coord.getLatitude()) {
            if(maxCorner.getLongitude() < coord.getLongitude()) {
                neighborMax = coord;
            } else {
                neighborMax = new GeoCoordinate(coord.getLatitude(), maxCorner.getLongitude());
            }
        } else if(maxCorner.getLongitude() < coord.getLongitude()) {
            neighborMax = new GeoCoordinate(maxCorner.getLatitude(), coord.getLongitude());
        }
        GeoCoordinate neighborMin = minCorner;
        if(minCorner.getLatitude() > coord.getLatitude()) {
            if(minCorner.getLongitude() > coord.getLongitude()) {
                neighborMin = coord;
            } else {
                neighborMin = new GeoCoordinate(coord.getLatitude(), minCorner.getLongitude());
            }
        } else if(minCorner.getLongitude() > coord.getLongitude()) {
            neighborMin = new GeoCoordinate(minCorner.getLatitude(), coord.getLongitude());
        }

        // assume the current waypoint is central by recreating the bounds from the center outwards
        if(center != null && (maxCorner != neighborMax || minCorner != neighborMin)) {
            double latSpan1 = Math.abs(center.getLatitude() - neighborMax.getLatitude());
            double lngSpan1 = Math.abs(center.getLongitude() - neighborMax.getLongitude());
            double latSpan2 = Math.abs(center.getLatitude() - neighborMin.getLatitude());
            double lngSpan2 = Math.abs(center.getLongitude() - neighborMin.getLongitude());
            // The larger distance on each side is used, so the rebuilt box still contains both the
            // old corners and coord.
            double latSpan = latSpan2 > latSpan1 ? latSpan2 : latSpan1;
            double lngSpan = lngSpan2 > lngSpan1 ? lngSpan2 : lngSpan1;
            minCorner = new GeoCoordinate(center.getLatitude() - latSpan, center.getLongitude() - lngSpan);
            maxCorner = new GeoCoordinate(center.getLatitude() + latSpan, lngSpan + center.getLongitude());
        } else {
            // Reached when coord was already inside the box (the corners are unchanged) or when
            // there is no center.
            maxCorner = neighborMax;
            minCorner = neighborMin;
        }
    }

    /**
     * The fields are public and are reassigned, never mutated, so a corner may be the very object
     * passed to expandTo.
     */
    public GeoCoordinate center;
    public GeoCoordinate maxCorner;
    public GeoCoordinate minCorner;
}
