/*
 * Models a trackable item: its codes, names, type, description, owners, current geocache, images,
 * logs and flags. Fields start at non-null defaults: empty strings, Member.UNKNOWN,
 * DateConstants.DEFAULT_DATE, Photo.EMPTY and TrackableLog.EMPTY_LIST. They are filled by the
 * builder in this package or from an Android Bundle. writeToBundle and readFromBundle share key
 * names, with both owners and the images carried as nested bundles, and the has... methods test
 * strings through HtmlUtils.isNotEmpty.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import com.pridetix.geocaching.geometry.HtmlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public final class Trackable extends BundleSerializable {

    String code = "";
    boolean allowedToBeCollected;
    boolean archived;
    long bugTypeId;
    String currentGeocacheCode = "";
    String currentGoal = "";
    Member currentOwner = Member.UNKNOWN;
    long geocacheId;
    Date dateCreated = DateConstants.DEFAULT_DATE;
    String description = "";
    String iconUrl = "";
    List<Photo> images = Photo.EMPTY;
    boolean inCollection;
    String name = "";
    Member originalOwner = Member.UNKNOWN;
    String tbTypeName = "";
    String tbTypeNameSingular = "";
    List<TrackableLog> logs = TrackableLog.EMPTY_LIST;
    String trackingCode = "";
    String url = "";
    long userCount;
    long wptTypeId;

    /**
     * Shared immutable empty list, also used as the null default for trackable lists in
     * ProfileBuilder.
     */
    public static final List<Trackable> EMPTY_LIST = Collections.unmodifiableList(
            new ArrayList<Trackable>());

    public boolean isArchived() {
        return archived;
    }

    /**
     * Resets the code to the empty string rather than null; hasCurrentGeocacheCode then tests that
     * string.
     */
    public void clearCurrentGeocacheCode() {
        currentGeocacheCode = "";
    }

    public long getBugTypeId() {
        return bugTypeId;
    }

    /**
     * Scalar and string fields are overwritten from the bundle. dateCreated, both owners and the
     * images change only when their key holds a non-zero time or a sub-bundle, and otherwise keep
     * their current values.
     */
    @Override
    public void readFromBundle(Bundle b) {
        allowedToBeCollected = b.getBoolean("mAllowedToBeCollected");
        archived = b.getBoolean("mArchived");
        bugTypeId = b.getLong("mBugTypeID");
        code = b.getString("mCode");
        currentGeocacheCode = b.getString("mCurrentGeocacheCode");
        currentGoal = b.getString("mCurrentGoal");
        description = b.getString("mDescription");
        iconUrl = b.getString("mIconUrl");
        // The "mId" key holds geocacheId, and writeToBundle stores it under the same key.
        geocacheId = b.getLong("mId");
        inCollection = b.getBoolean("mInCollection");
        name = b.getString("mName");
        tbTypeName = b.getString("mTBTypeName");
        tbTypeNameSingular = b.getString("mTBTypeNameSingular");
        trackingCode = b.getString("mTrackingCode");
        url = b.getString("mUrl");
        userCount = b.getLong("mUserCount");
        wptTypeId = b.getLong("mWptTypeID");
        long d = b.getLong("mDateCreated");
        if (d != 0) dateCreated = new Date(d);

        Bundle bb = b.getBundle("mCurrentOwner");
        if (bb != null) currentOwner = new Member(bb);

        bb = b.getBundle("mImages");
        if (bb != null) images = Photo.fromBundleList(bb);

        bb = b.getBundle("mOriginalOwner");
        if (bb != null) originalOwner = new Member(bb);
    }

    /**
     * Null becomes Member.UNKNOWN, so writeToBundle can call writeToBundle on the owner without a
     * null check.
     */
    public void setCurrentOwner(Member currentOwner) {
        this.currentOwner = currentOwner == null ? Member.UNKNOWN : currentOwner;
    }

    /**
     * Writes the scalar fields, the creation time and nested bundles for both owners and the
     * images. The owners and the date are used without null checks, so they must hold objects; the
     * field defaults and the null-replacing setters keep that true.
     */
    @Override
    public Bundle writeToBundle() {
        final Bundle bundle = new Bundle();
        bundle.putBoolean("mAllowedToBeCollected", allowedToBeCollected);
        bundle.putBoolean("mArchived", archived);
        bundle.putLong("mBugTypeID", bugTypeId);
        bundle.putString("mCode", code);
        bundle.putString("mCurrentGeocacheCode", currentGeocacheCode);
        bundle.putString("mCurrentGoal", currentGoal);
        bundle.putBundle("mCurrentOwner", currentOwner.writeToBundle());
        // Stored as epoch milliseconds; readFromBundle treats 0 as absent.
        bundle.putLong("mDateCreated", dateCreated.getTime());
        bundle.putString("mDescription", description);
        bundle.putString("mIconUrl", iconUrl);
        bundle.putLong("mId", geocacheId);
        bundle.putBundle("mImages", toBundle(images));
        bundle.putBoolean("mInCollection", inCollection);
        bundle.putString("mName", name);
        bundle.putBundle("mOriginalOwner", originalOwner.writeToBundle());
        bundle.putString("mTBTypeName", tbTypeName);
        bundle.putString("mTBTypeNameSingular", tbTypeNameSingular);
        bundle.putString("mTrackingCode", trackingCode);
        bundle.putString("mUrl", url);
        bundle.putLong("mUserCount", userCount);
        bundle.putLong("mWptTypeID", wptTypeId);
        return bundle;
    }

    public String getCode() {
        return code;
    }

    public String getCurrentGeocacheCode() {
        return currentGeocacheCode;
    }

    public String getCurrentGoal() {
        return currentGoal;
    }

    public Member getCurrentOwner() {
        return currentOwner;
    }

    /**
     * Returns null when currentOwner is null, and the owner's user name otherwise;
     * hasCurrentOwnerName goes through this guard.
     */
    public String getCurrentOwnerUsername() {
        return currentOwner != null?currentOwner.getUserName():null;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public String getDescription() {
        return description;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public long getGeocacheId() {
        return geocacheId;
    }

    public List<Photo> getImages() {
        return images;
    }

    public boolean isInCollection() {
        return inCollection;
    }

    public boolean hasCurrentGeocacheCode() {
        return HtmlUtils.isNotEmpty(currentGeocacheCode);
    }

    public boolean hasCurrentOwnerName() {
        return HtmlUtils.isNotEmpty(getCurrentOwnerUsername());
    }

    public String getName() {
        return name;
    }

    public Member getOriginalOwner() {
        return originalOwner;
    }

    public String getOriginalOwnerUsername() {
        return originalOwner != null? originalOwner.getUserName() : null;
    }

    public String getTbTypeName() {
        return tbTypeName;
    }

    public String getTbTypeNameSingular() {
        return tbTypeNameSingular;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getUrl() {
        return url;
    }

    public long getUserCount() {
        return userCount;
    }

    public long getWptTypeId() {
        return wptTypeId;
    }

    /**
     * Reads originalOwner's name directly, so it relies on that field holding an object.
     */
    public boolean hasOriginalOwnerName() {
        return HtmlUtils.isNotEmpty(originalOwner.getUserName());
    }

    public boolean isAllowedToBeCollected() {
        return allowedToBeCollected;
    }
}
