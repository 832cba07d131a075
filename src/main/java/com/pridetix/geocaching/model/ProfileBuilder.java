package com.pridetix.geocaching.model;

import java.util.List;

/** A builder can be used to set-up and initialize a {@link Profile} instance. */
public final class ProfileBuilder {

    /**
     * Builder writing directly into one Profile; getProfile returns that same instance every time.
     */
    private Profile profile = new Profile();

    public Profile getProfile() {
        return profile;
    }

    /** Sets the value of {@link Profile#foundCount}.
     * @see Profile#foundCount */
    public void setFoundCount(int foundCount) {
        profile.foundCount = foundCount;
    }

    /** Sets the value of {@link Profile#memberSince}.
     * @see Profile#memberSince */
    public void setMemberSince(long memberSince) {
        // Stored as a raw long; no unit or conversion is applied here.
        profile.memberSince = memberSince;
    }

    /** Sets the value of {@link Profile#owner}. <p>
     * Defaults to {@link Member#UNKNOWN}.
     * @see Profile#owner */
    public void setOwner(Member owner) {
        // Null becomes Member.UNKNOWN, so the owner is non-null once this setter has been called.
        profile.owner = owner == null ? Member.UNKNOWN : owner;
    }

    /** Sets the value of {@link Profile#badges}. <p>
     * Defaults to {@link Souvenir#EMPTY_LIST}.
     * @see Profile#badges */
    public void setBadges(List<Souvenir> badges) {
        // Null becomes Souvenir.EMPTY_LIST; the caller's list is otherwise kept by reference.
        profile.badges = badges == null ? Souvenir.EMPTY_LIST : badges;
    }

    /** Sets the value of {@link Profile#hiddenCount}.
     * @see Profile#hiddenCount */
    public void setHiddenCount(int hiddenCount) {
        profile.hiddenCount = hiddenCount;
    }

    /** Sets the value of {@link Profile#foundGeocaches}. <p>
     * Defaults to {@link Trackable#EMPTY_LIST}.
     * @see Profile#foundGeocaches */
    public void setFoundGeocaches(List<Trackable> foundGeocaches) {
        // Null becomes Trackable.EMPTY_LIST, which is unmodifiable, so adding to the result
        // throws. The same holds for hiddenGeocaches.
        profile.foundGeocaches = foundGeocaches == null ? Trackable.EMPTY_LIST : foundGeocaches;
    }

    /** Sets the value of {@link Profile#favoritePoints}.
     * @see Profile#favoritePoints */
    public void setFavoritePoints(int favoritePoints) {
        profile.favoritePoints = favoritePoints;
    }

    /** Sets the value of {@link Profile#hiddenGeocaches}. <p>
     * Defaults to {@link Trackable#EMPTY_LIST}.
     * @see Profile#hiddenGeocaches */
    public void setHiddenGeocaches(List<Trackable> hiddenGeocaches) {
        profile.hiddenGeocaches = hiddenGeocaches == null ? Trackable.EMPTY_LIST : hiddenGeocaches;
    }

    /** Sets the value of {@link Profile#recommendations}.
     * @see Profile#recommendations */
    public void setRecommendations(int recommendations) {
        profile.recommendations = recommendations;
    }

    public void setAccountId(int accountId) {
        profile.accountId = accountId;
    }

    public void setPercentTowardsNextPoint(int percent) {
        profile.percentTowardsNextPoint = percent;
    }

    public void setTotalFavoritePoints(int points) {
        profile.totalFavoritePoints = points;
    }

    public void setPointsUntilNextPoint(int points) {
        profile.pointsUntilNextPoint = points;
    }

    /** Sets the number of trackables the member has found. */
    public void setTrackableCount(int count) {
        profile.trackableCount = count;
    }

    /** Sets the value of {@link Profile#notFoundCount}.
     * @see Profile#notFoundCount */
    public void setNotFoundCount(int notFoundCount) {
        profile.notFoundCount = notFoundCount;
    }
}
