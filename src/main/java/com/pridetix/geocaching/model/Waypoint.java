/*
 * Models one waypoint of a geocache: its codes, texts, coordinates, type and entry date. As a
 * CoordinateSource it exposes latitude and longitude and builds a GeoCoordinate from them, and its
 * Comparable ordering is by guid. Fields start non-null and are filled by the builder in this
 * package or from an Android Bundle with the keys writeToBundle uses. A static map gives each
 * waypoint type id a drawable.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.callbacks.CoordinateSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Waypoint extends BundleSerializable implements CoordinateSource, Comparable {

    String code = "";
    String comment = "";
    String description = "";
    String geocacheCode = "";
    String guid = "";
    double latitude;
    double longitude;
    String name = "";
    String type = "";
    String url = "";
    String urlName = "";
    Date utcEnteredDate = DateConstants.DEFAULT_DATE;
    int wptTypeId;

    public static final List<Waypoint> EMPTY_LIST = Collections.unmodifiableList(
            new ArrayList<Waypoint>());

    /**
     * Maps a waypoint type id to a drawable; filled once in the static block below.
     */
    private static final Map<Integer, Integer> WPT_ICON_RES_BY_TYPE = new HashMap<>();
    static {
        WPT_ICON_RES_BY_TYPE.put(220, R.drawable.wpt_flag);
        WPT_ICON_RES_BY_TYPE.put(217, R.drawable.wpt_parking);
        WPT_ICON_RES_BY_TYPE.put(218, R.drawable.wpt_puzzle);
        WPT_ICON_RES_BY_TYPE.put(219, R.drawable.wpt_stage);
        WPT_ICON_RES_BY_TYPE.put(221, R.drawable.wpt_trailhead);
        WPT_ICON_RES_BY_TYPE.put(452, R.drawable.wpt_waypoint);
    }

    /** Returns the waypoint icon based on the type.
     * In case this method is given an unknown waypoint type fixed ID, then the
     * icon returned will be the default flag one. */
    public static int getWaypointIconResource(int wptTypeId) {
        // Example: 217 returns wpt_parking; 300 is not a key, so wpt_flag is returned, the same
        // drawable that 220 maps to.
        return WPT_ICON_RES_BY_TYPE.containsKey(wptTypeId) ? WPT_ICON_RES_BY_TYPE.get(wptTypeId)
                : R.drawable.wpt_flag;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void readFromBundle(Bundle b) {
        code = b.getString("mCode");
        guid = b.getString("mGuid");
        comment = b.getString("mComment");
        description = b.getString("mDescription");
        geocacheCode = b.getString("mGeocacheCode");
        latitude = b.getDouble("mLatitude");
        longitude = b.getDouble("mLongitude");
        name = b.getString("mName");
        type = b.getString("mType");
        url = b.getString("mUrl");
        urlName = b.getString("mUrlName");
        wptTypeId = b.getInt("mWptTypeId");
        // Unlike the other fields, a zero or missing time resets the date to DEFAULT_DATE rather
        // than keeping the current value.
        long d = b.getLong("mUtcEnteredDate");
        utcEnteredDate = d != 0? new Date(d) : DateConstants.DEFAULT_DATE;
    }

    @Override
    public Bundle writeToBundle() {
        final Bundle b = new Bundle();
        b.putString("mCode", code);
        b.putString("mGuid", guid);
        b.putString("mComment", comment);
        b.putString("mDescription", description);
        b.putString("mGeocacheCode", geocacheCode);
        b.putDouble("mLatitude", latitude);
        b.putDouble("mLongitude", longitude);
        b.putString("mName", name);
        b.putString("mType", type);
        b.putString("mUrl", url);
        b.putString("mUrlName",urlName);
        // Called without a null check; the field default and the builder's null replacement keep
        // the date non-null.
        b.putLong("mUtcEnteredDate", utcEnteredDate.getTime());
        b.putInt("mWptTypeId", wptTypeId);
        return b;
    }

    @Override
    public GeoCoordinate getCoordinate() {
        // Builds a new GeoCoordinate on each call from the current latitude and longitude.
        return new GeoCoordinate(latitude, longitude);
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public int compareTo(Object o) {
        // The argument must be a Waypoint, or the cast throws ClassCastException. Ordering follows
        // String.compareTo on guid, so a guid "A" sorts before "B".
        final Waypoint w = (Waypoint) o;
        return guid.compareTo(w.guid);
    }

    public String getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    public String getDescription() {
        return description;
    }

    public String getGeocacheCode() {
        return geocacheCode;
    }

    public String getGuid() {
        return guid;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlName() {
        return urlName;
    }

    public Date getUtcEnteredDate() {
        return utcEnteredDate;
    }

    public int getWptTypeId() {
        return wptTypeId;
    }

    public boolean isAtOrigin() {
        // True only when both values are exactly zero; in Java -0.0 == 0 also holds, so a negative
        // zero counts too.
        return latitude == 0 && longitude == 0;
    }

    public String getDisplayName() {
        // Falls back to urlName when name is null or empty: a name of "" with a urlName of "Lot"
        // returns "Lot".
        return name != null && name.length() > 0 ? name : urlName;
    }
}
