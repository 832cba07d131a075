/*
 * Holds a member's profile summary: the owning member, text and date fields, find, hide and
 * trackable counts, favorite-point figures, badges and two trackable lists. Package-private fields
 * are filled by the builder in this package, and the owner is read through getOwner.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.Date;
import java.util.List;

/** Represents data type for a member's profile summary.
 *  <p>Bundle serialization is not implemented: both {@link #readFromBundle}
 *  and {@link #writeToBundle} throw a runtime exception. */
public final class Profile extends BundleSerializable {

    Member owner;
    private String title = "";
    private Date createdDate = DateConstants.DEFAULT_DATE;
    private String summary = "";
    private Date updatedDate = DateConstants.DEFAULT_DATE;
    private String location = "";
    private String subtitle = "";
    int recommendations;
    /**
     * Starts as the shared Souvenir.EMPTY_LIST rather than null.
     */
    List<Souvenir> badges = Souvenir.EMPTY_LIST;
    long memberSince;
    int accountId;
    int favoritePoints;
    int percentTowardsNextPoint;
    int totalFavoritePoints;
    int pointsUntilNextPoint;
    int trackableCount;
    int foundCount;
    int hiddenCount;
    int notFoundCount;
    List<Trackable> foundGeocaches;
    List<Trackable> hiddenGeocaches;

    public Member getOwner() {
        return owner;
    }

    @Override
    public void readFromBundle(Bundle b) {
        throw new RuntimeException("Feature not implemented");
    }

    @Override
    public Bundle writeToBundle() {
        throw new RuntimeException("Feature not implemented");
    }
}
