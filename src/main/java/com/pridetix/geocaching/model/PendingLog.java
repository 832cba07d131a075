/*
 * Holds one offline draft for a geocache and moves it between screens as a Bundle: writeToBundle
 * and readFromBundle use the same m-prefixed keys, and toBundle and fromBundle only forward to
 * them. Static helpers answer questions about log type ids without an instance, passing label and
 * icon lookups on to PendingTrackableLog and GeocacheLog and deciding which log types suit which
 * cache type. Many getters are aliases that return the same field under several names.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.Date;

/**
 * A geocache log or field note written offline and not sent yet (one row of the PendingLog
 * table). LogDraftEditor fills it. Strings start as "" and the date as DEFAULT_DATE.
 */
public final class PendingLog extends BundleSerializable {
    /**
     * Returned when no draft is stored for a cache; callers compare with it by identity.
     */
    public static final PendingLog EMPTY = new PendingLog();
    /**
     * GeocacheDatabase.getPendingLogStatus returns this when no draft is stored for the cache.
     */
    public static final String NEW_LOG_STATUS = "New";
    public static final String SAVED_LOG_STATUS = "Saved";

    String geocacheCode = "";
    String geocacheName = "";
    long geocacheTypeId;
    boolean owner;
    boolean markAsFavorite;
    String note = "";
    String photoCaption = "";
    String photoDescription = "";
    String photoUri = "";
    boolean promoteToLog;
    /**
     * Starts as the shared DEFAULT_DATE sentinel; writeToBundle stores it as 0 and readFromBundle
     * turns 0 back into that same instance, so identity checks against it survive a round trip.
     */
    Date dateLogged = DateConstants.DEFAULT_DATE;
    long logTypeId;

    public PendingLog() {
    }

    /**
     * The three label helpers are one lookup: 2 gives note_found, while 4 or an id with no case,
     * such as 5, gives note_write.
     */
    public static int getLogTypeNameResId(long logTypeId) {
        return PendingTrackableLog.getLogTypeStringRes(logTypeId);
    }

    public static int getLogTypeStringId(long logTypeId) {
        return PendingTrackableLog.getLogTypeStringRes(logTypeId);
    }

    public static int getLogTypeStringRes(long logTypeId) {
        return PendingTrackableLog.getLogTypeStringRes(logTypeId);
    }

    /**
     * Icon choice is left to GeocacheLog; this class keeps no icon table of its own.
     */
    public static int getLogTypeIcon(long logTypeId) {
        return GeocacheLog.getIconResource(logTypeId);
    }

    /**
     * Event-like means the plain Event type 6 or any id in CacheType.EVENT_IDS; for example 453 or
     * 4738 gives true, 2 gives false.
     */
    private static boolean isEventType(long cacheTypeId) {
        if (cacheTypeId == 6L) {
            return true;
        }
        for (int id : CacheType.EVENT_IDS) {
            if (id == cacheTypeId) {
                return true;
            }
        }
        return false;
    }

    /**
     * Whether a geocache log of this type can be written for a cache of this type. Trackable log
     * types (13, 14, 16, 19, 48) have their own screen and are never allowed here.
     */
    public static boolean isLogTypeAllowed(long cacheTypeId, long logTypeId, boolean isOwner) {
        // The id is cast to int before matching, and any id without a case, such as 5, 24 or 47,
        // is refused. Example: cache type 6 with log type 2 fails because 6 is an event, while log
        // type 9 on the same cache passes.
        switch ((int) logTypeId) {
            case 4:
                return true;
            case 2:
            case 3:
                return !isEventType(cacheTypeId);
            case 9:
            case 10:
                return isEventType(cacheTypeId);
            // A webcam photo log only fits cache type 11.
            case 11:
                return cacheTypeId == 11L;
            // Disabling, enabling and owner maintenance are only for the cache owner; the two
            // types in the next group are only for someone who is not the owner.
            case 22:
            case 23:
            case 46:
                return isOwner;
            case 7:
            case 45:
                return !isOwner;
            default:
                return false;
        }
    }

    /**
     * Both name pairs forward to the BundleSerializable overrides, so they read and write the same
     * keys.
     */
    public final Bundle toBundle() {
        return writeToBundle();
    }

    public final void fromBundle(Bundle bundle) {
        readFromBundle(bundle);
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        // Keys mirror writeToBundle; a missing string key reads as "" through the default
        // argument, a missing long as 0 and a missing boolean as false.
        geocacheCode = bundle.getString("mGeocacheCode", "");
        geocacheName = bundle.getString("mGeocacheName", "");
        geocacheTypeId = bundle.getLong("mGeocacheTypeId");
        owner = bundle.getBoolean("mIsOwner");
        markAsFavorite = bundle.getBoolean("mMarkAsFavorite");
        note = bundle.getString("mNote", "");
        photoCaption = bundle.getString("mPhotoCaption", "");
        photoDescription = bundle.getString("mPhotoDescription", "");
        photoUri = bundle.getString("mPhotoUri", "");
        promoteToLog = bundle.getBoolean("mPromoteToLog");
        // A stored 0 becomes DEFAULT_DATE itself rather than a new epoch Date, keeping the
        // sentinel comparable by identity.
        long time = bundle.getLong("mUtcDateLogged");
        dateLogged = time != 0L ? new Date(time) : DateConstants.DEFAULT_DATE;
        logTypeId = bundle.getLong("mWptLogTypeId");
    }

    @Override
    public final Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("mGeocacheCode", geocacheCode);
        bundle.putString("mGeocacheName", geocacheName);
        bundle.putLong("mGeocacheTypeId", geocacheTypeId);
        bundle.putBoolean("mIsOwner", owner);
        bundle.putBoolean("mMarkAsFavorite", markAsFavorite);
        bundle.putString("mNote", note);
        bundle.putString("mPhotoCaption", photoCaption);
        bundle.putString("mPhotoDescription", photoDescription);
        bundle.putString("mPhotoUri", photoUri);
        bundle.putBoolean("mPromoteToLog", promoteToLog);
        // Milliseconds since the epoch; the unset DEFAULT_DATE writes 0, which readFromBundle maps
        // back.
        bundle.putLong("mUtcDateLogged", dateLogged.getTime());
        bundle.putLong("mWptLogTypeId", logTypeId);
        return bundle;
    }

    public final String getGeocacheCode() {
        return geocacheCode;
    }

    /**
     * Each alias getter returns the same field as the getter above it, handing back the stored
     * reference.
     */
    public final String getCacheCode() {
        return geocacheCode;
    }

    public final String getGeocacheName() {
        return geocacheName;
    }

    public final String getCacheName() {
        return geocacheName;
    }

    public final long getGeocacheTypeId() {
        return geocacheTypeId;
    }

    public final long getCacheTypeId() {
        return geocacheTypeId;
    }

    public final boolean isOwner() {
        return owner;
    }

    public final boolean isMarkAsFavorite() {
        return markAsFavorite;
    }

    /**
     * Both return the markAsFavorite flag, exactly like isMarkAsFavorite.
     */
    public final boolean isAddToFavorites() {
        return markAsFavorite;
    }

    public final boolean isFavoriteThisCache() {
        return markAsFavorite;
    }

    public final String getNote() {
        return note;
    }

    public final String getPhotoCaption() {
        return photoCaption;
    }

    public final String getFileCaption() {
        return photoCaption;
    }

    public final String getPhotoDescription() {
        return photoDescription;
    }

    public final String getFileDescription() {
        return photoDescription;
    }

    public final String getPhotoUri() {
        return photoUri;
    }

    /**
     * Filename and image path are the same photoUri string, not separate fields.
     */
    public final String getPhotoFilename() {
        return photoUri;
    }

    public final String getImagePath() {
        return photoUri;
    }

    /**
     * True when the note is to be posted online as a log, false for a field note.
     */
    public final boolean isPromoteToLog() {
        return promoteToLog;
    }

    /**
     * Same promoteToLog flag as isPromoteToLog, so true means post online.
     */
    public final boolean isPostOnline() {
        return promoteToLog;
    }

    public final boolean isLog() {
        return promoteToLog;
    }

    public final Date getUtcDateLogged() {
        return dateLogged;
    }

    public final Date getDateLogged() {
        return dateLogged;
    }

    /**
     * There is no separate save time; this returns the logged date.
     */
    public final Date getDateSaved() {
        return dateLogged;
    }

    /**
     * All three return logTypeId, the value isLogTypeAllowed and the label helpers take.
     */
    public final long getWptLogTypeId() {
        return logTypeId;
    }

    public final long getLogTypeId() {
        return logTypeId;
    }

    public final long getLogType() {
        return logTypeId;
    }
}
