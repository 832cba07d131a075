/*
 * Describes a member of the caching site: name, ids, type, find and hide counts, home coordinates,
 * avatar and email, plus a shared UNKNOWN placeholder. The package-private fields are filled by
 * the builder in this package or from an Android Bundle. readFromBundle and writeToBundle use the
 * same twelve keys, so a member survives a round trip through a Bundle. Static helpers turn a
 * member type id into a string resource and test whether the signed-in user's type is a paid one.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import com.pridetix.geocaching.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Member extends BundleSerializable {

    /** A placeholder member used to indicate that a caching site member is unknown. */
    public static final Member UNKNOWN = new Member();
    public static final List<Member> EMPTY_LIST = Collections.unmodifiableList(
            new ArrayList<Member>());

    static {
        // Runs after UNKNOWN is constructed above it, giving the placeholder id -1 and user name
        // "Unknown"; its other fields keep their declared defaults.
        UNKNOWN.memberId = -1;
        UNKNOWN.userName = "Unknown";
    }

    /** Utility method that converts the fixed type ID of a member to the string resource value.
     * @param mt the type ID of a member. */
    public static int getMemberTypeNameResource(int mt) {
        // Example: 3 returns premium_member, while 0, 4 or any other unlisted id falls through to
        // guest_member.
        switch (mt) {
            case 1: return R.string.basic_member;
            case 2: return R.string.charter_member;
            case 3: return R.string.premium_member;
            default: return R.string.guest_member;
        }
    }

    /** Returns whether the signed-in member is of type paid-membership or not. */
    public static boolean isPaidMember() {
        // Reads the signed-in user's type id from CurrentUser; ids 2 and 3 count as paid, the same
        // ids getMemberTypeNameResource maps to charter and premium.
        final long mt = CurrentUser.getMemberTypeId();
        return mt == 2L
                || mt == 3L;
    }

    public Member() {}

    /**
     * Builds a member from a bundle made by writeToBundle; readFromBundle overwrites all twelve
     * fields, replacing the declared defaults.
     */
    public Member(Bundle b) {
        readFromBundle(b);
    }

    String avatarUrl = "";
    int findCount;
    int hideCount;
    double homeLatitude;
    double homeLongitude;
    long memberId;
    boolean isAdmin;
    long memberTypeId;
    String memberTypeName = "";
    String publicGuid = "";
    String userName = "";
    String email = "";

    @Override
    public final void readFromBundle(Bundle b) {
        avatarUrl = b.getString("mAvatarURL");
        findCount = b.getInt("mFindCount");
        hideCount = b.getInt("mHideCount");
        homeLatitude = b.getDouble("mHomeLatitude");
        homeLongitude = b.getDouble("mHomeLongitude");
        memberId = b.getLong("mId");
        isAdmin = b.getBoolean("mIsAdmin");
        memberTypeId = b.getLong("mMemberTypeId");
        memberTypeName = b.getString("mMemberTypeName");
        publicGuid = b.getString("mPublicGuid");
        userName = b.getString("mUserName");
        email = b.getString("mEmail");
    }

    @Override
    public final Bundle writeToBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("mAvatarURL", avatarUrl);
        bundle.putInt("mFindCount", findCount);
        bundle.putInt("mHideCount", hideCount);
        bundle.putDouble("mHomeLatitude", homeLatitude);
        bundle.putDouble("mHomeLongitude", homeLongitude);
        bundle.putLong("mId", memberId);
        bundle.putBoolean("mIsAdmin", isAdmin);
        bundle.putLong("mMemberTypeId", memberTypeId);
        bundle.putString("mMemberTypeName", memberTypeName);
        bundle.putString("mPublicGuid", publicGuid);
        bundle.putString("mUserName", userName);
        bundle.putString("mEmail", email);
        return bundle;
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final int getFindCount() {
        return findCount;
    }

    public final int getHideCount() {
        return hideCount;
    }

    public final double getHomeLatitude() {
        return homeLatitude;
    }

    public final double getHomeLongitude() {
        return homeLongitude;
    }

    public final long getMemberId() {
        return memberId;
    }

    public final boolean isAdmin() {
        return isAdmin;
    }

    public final long getMemberTypeId() {
        return memberTypeId;
    }

    public final String getMemberTypeName() {
        return memberTypeName;
    }

    public final String getPublicGuid() {
        return publicGuid;
    }

    public final String getUserName() {
        return userName;
    }

    public final String getEmail() {
        return email;
    }
}
