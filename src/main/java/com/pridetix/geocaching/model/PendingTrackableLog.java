/*
 * Holds one trackable log that has not been sent yet: the log type id, the trackable's code, name,
 * type, icon and tracking number, the note, the date logged and the cache it is logged at. The
 * constructor starts every string as "" and the date as the shared epoch sentinel from
 * DateConstants. writeToBundle and readFromBundle carry all ten fields through a Bundle, storing
 * the date as milliseconds. getLogTypeStringRes maps a log type id to a note string resource.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import com.pridetix.geocaching.R;

import java.util.Date;

public class PendingTrackableLog extends BundleSerializable {

    /**
     * One shared instance made by the no-arg constructor, so it holds empty strings, log type 0
     * and DEFAULT_DATE.
     */
    public static final PendingTrackableLog DEFAULT = new PendingTrackableLog();
    long logTypeId;
    String travelBugCode;
    String note;
    Date dateLogged;
    String geocacheCode;
    String geocacheName;
    String travelBugIconUrl;
    String travelBugType;
    String travelBugName;
    String trackingNumber;

    public PendingTrackableLog() {
        geocacheCode = "";
        geocacheName = "";
        travelBugIconUrl = "";
        travelBugType = "";
        travelBugCode = "";
        travelBugName = "";
        note = "";
        trackingNumber = "";
        // The shared sentinel is written out as 0 milliseconds, and readFromBundle turns 0 back
        // into this same instance.
        dateLogged = DateConstants.DEFAULT_DATE;
    }

    /**
     * Starts from note_write and overrides it only for the listed ids. Id 4 and any id without a
     * case, such as 0, 5 or 24, return note_write, while 13 returns note_tb_pick_up.
     */
    public static int getLogTypeStringRes(long logTypeId) {
        int resId = R.string.note_write;
        switch ((int) logTypeId) {
            case 2:
                resId = R.string.note_found;
                break;

            case 3:
                resId = R.string.note_not_found;
                break;

            // Falls through to the note_write default set above.
            case 4:
                break;

            case 7:
                resId = R.string.note_archived;
                break;

            case 9:
                resId = R.string.note_will_attend;
                break;

            case 10:
                resId = R.string.note_attended;
                break;

            case 11:
                resId = R.string.note_web_cam_photo_taken;
                break;

            case 13:
                resId = R.string.note_tb_pick_up;
                break;

            case 14:
                resId = R.string.note_tb_drop_off;
                break;

            case 16:
                resId = R.string.note_tb_mark_as_missing;
                break;

            case 19:
                resId = R.string.note_tb_grab;
                break;

            case 22:
                resId = R.string.note_disable_listing;
                break;

            case 23:
                resId = R.string.note_enable_listing;
                break;

            case 45:
                resId = R.string.note_maintenance;
                break;

            case 46:
                resId = R.string.note_owner_maintenance;
                break;

            case 48:
                resId = R.string.note_tb_discovered;
                break;

            case 75:
                resId = R.string.note_tb_visited;
                break;

            default: {
                break;
            }
        }
        return resId;
    }

    public final Bundle toBundle() {
        return writeToBundle();
    }

    /**
     * Overwrites every field of this instance in place rather than building a new one.
     */
    public final void fromBundle(Bundle bundle) {
        readFromBundle(bundle);
    }

    public final String getGeocacheCode() {
        return geocacheCode;
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        // Bundle.getString without a default gives null for a missing key, so after reading, these
        // strings can be null even though the constructor sets them to "".
        geocacheCode = bundle.getString("mGeocacheCode");
        geocacheName = bundle.getString("mGeocacheName");
        travelBugIconUrl = bundle.getString("mTravelBugIconUrl");
        travelBugType = bundle.getString("mTravelBugType");
        trackingNumber = bundle.getString("mTrackingNumber");
        travelBugCode = bundle.getString("mTravelBugCode");
        travelBugName = bundle.getString("mTravelBugName");
        note = bundle.getString("mNote");
        logTypeId = bundle.getLong("mLogTypeId");
        long time = bundle.getLong("mUtcDateLogged");
        Date date;
        // 0 is what writeToBundle stores for the epoch sentinel. Mapping it back to DEFAULT_DATE
        // keeps identity comparisons with DateConstants working, while for example 1000 becomes a
        // new Date(1000).
        if (time != 0L) {
            date = new Date(time);
        } else {
            date = DateConstants.DEFAULT_DATE;
        }
        dateLogged = date;
    }

    @Override
    public final Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("mGeocacheCode", geocacheCode);
        bundle.putString("mGeocacheName", geocacheName);
        bundle.putString("mTravelBugIconUrl", travelBugIconUrl);
        bundle.putString("mTravelBugType", travelBugType);
        bundle.putString("mTrackingNumber", trackingNumber);
        bundle.putString("mTravelBugCode", travelBugCode);
        bundle.putString("mTravelBugName", travelBugName);
        bundle.putString("mNote", note);
        bundle.putLong("mLogTypeId", logTypeId);
        // dateLogged must not be null here or getTime throws; the sentinel gives 0.
        bundle.putLong("mUtcDateLogged", dateLogged.getTime());
        return bundle;
    }

    public final String getGeocacheName() {
        return geocacheName;
    }

    public final String getTravelBugIconUrl() {
        return travelBugIconUrl;
    }

    public final String getTravelBugType() {
        return travelBugType;
    }

    public final String getNote() {
        return note;
    }

    public final String getTravelBugCode() {
        return travelBugCode;
    }

    public final String getTravelBugName() {
        return travelBugName;
    }

    public final String getTrackingNumber() {
        return trackingNumber;
    }

    public final Date getDateLogged() {
        return dateLogged;
    }

    public final long getLogTypeId() {
        return logTypeId;
    }
}
