/*
 * Holds one trackable's log entry and copies it to and from an Android Bundle. writeToBundle
 * leaves out logType when it is null, images when the list is empty and loggedBy when it is
 * Member.UNKNOWN, and readFromBundle turns each missing entry back into its default. Dates go into
 * the bundle as epoch milliseconds, and a stored 0 reads back as DateConstants.DEFAULT_DATE. The
 * getters return the stored objects themselves.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class TrackableLog extends BundleSerializable {

    int cacheId;
    String code;
    int id;
    /**
     * Starts as the shared read-only Photo.EMPTY list, so new photos must go into a new list
     * rather than this one.
     */
    List<Photo> images = Photo.EMPTY;
    boolean isArchived;
    /**
     * Member.UNKNOWN is the "no author" marker; writeToBundle compares against it by identity.
     */
    Member loggedBy = Member.UNKNOWN;
    String logGuid;
    boolean logIsEncoded;
    String logText;
    LogType logType;
    Date utcCreateDate = DateConstants.DEFAULT_DATE;
    double updatedLatitude;
    double updatedLongitude;
    Date visitDate = DateConstants.DEFAULT_DATE;
    String url;

    /**
     * Collections.emptyList is read-only and shared.
     */
    public static final List<TrackableLog> EMPTY_LIST = Collections.emptyList();
    /**
     * One shared instance with every field at its default; changing its fields changes what every
     * user of EMPTY sees.
     */
    public static final TrackableLog EMPTY = new TrackableLog();

    public String getLogText() {
        return logText;
    }

    @Override
    public void readFromBundle(Bundle bundle) {
        cacheId = bundle.getInt("mCacheId");
        code = bundle.getString("mCode");
        id = bundle.getInt("mId");
        isArchived = bundle.getBoolean("mIsArchived");
        logGuid = bundle.getString("mLogGuid");
        logIsEncoded = bundle.getBoolean("mLogIsEncoded");
        logText = bundle.getString("mLogText");
        // Bundle.getLong gives 0 when the key is absent, which is what happens after writeToBundle
        // skips a null logType, so LogType.fromId then receives 0.
        logType = LogType.fromId(bundle.getLong("mLogType"));
        updatedLatitude = bundle.getDouble("mUpdatedLatitude");
        updatedLongitude = bundle.getDouble("mUpdatedLongitude");
        url = bundle.getString("mUrl");

        // mImages is written only for a non-empty list, so its absence means no photos.
        Bundle b = bundle.getBundle("mImages");
        if (b != null) {
            images = Photo.fromBundleList(b);
        } else {
            images = Photo.EMPTY;
        }

        Bundle bb = bundle.getBundle("mLoggedBy");
        if (bb != null) {
            // A fresh Member is filled in from the nested bundle, and it is never the UNKNOWN
            // instance.
            loggedBy = new Member();
            loggedBy.readFromBundle(bb);
        } else {
            loggedBy = Member.UNKNOWN;
        }

        long d = bundle.getLong("mUtcCreateDate");
        // 0 counts as "no date": a date of exactly 0 ms (the epoch) written by writeToBundle also
        // reads back as DEFAULT_DATE.
        utcCreateDate = d != 0 ? new Date(d) : DateConstants.DEFAULT_DATE;

        d = bundle.getLong("mVisitDate");
        visitDate = d != 0 ? new Date(d) : DateConstants.DEFAULT_DATE;

    }

    @Override
    public Bundle writeToBundle() {
        final Bundle bundle = new Bundle();
        bundle.putInt("mCacheId", cacheId);
        bundle.putString("mCode",code);
        bundle.putInt("mId", id);
        bundle.putBoolean("mIsArchived", isArchived);
        bundle.putString("mLogGuid", logGuid);
        bundle.putBoolean("mLogIsEncoded", logIsEncoded);
        bundle.putString("mLogText", logText);
        // On a new instance, including EMPTY, logType is null until set; it is then not written.
        if (logType != null) {
            bundle.putLong("mLogType",logType.getTypeId());
        }
        bundle.putDouble("mUpdatedLatitude", updatedLatitude);
        bundle.putDouble("mUpdatedLongitude", updatedLongitude);
        bundle.putString("mUrl",url);

        if (!images.isEmpty()) {
            bundle.putBundle("mImages", Photo.toBundle(images));
        }
        if (loggedBy != Member.UNKNOWN) {
            bundle.putBundle("mLoggedBy", loggedBy.writeToBundle());
        }

        // utcCreateDate and visitDate are never null here, because they start at DEFAULT_DATE and
        // readFromBundle sets only non-null values.
        bundle.putLong("mUtcCreateDate", utcCreateDate.getTime());
        bundle.putLong("mVisitDate", visitDate.getTime());
        return bundle;
    }

    public LogType getLogType() {
        return logType;
    }

    public Member getLoggedBy() {
        return loggedBy;
    }

    public Date getVisitDate() {
        return visitDate;
    }
}
