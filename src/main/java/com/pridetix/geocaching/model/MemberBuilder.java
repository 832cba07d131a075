package com.pridetix.geocaching.model;

/** A builder can be used to set-up and initialize a {@link Member} instance. */
public final class MemberBuilder {

    /**
     * Builder writing directly into one Member; getMember returns that same instance every time.
     */
    private Member member = new Member();

    public Member getMember() {
        return member;
    }

    /** Sets the value of {@link Member#avatarUrl}.
     * @see Member#avatarUrl */
    public void setAvatarUrl(String avatarUrl) {
        // Unlike the other builders, these string setters store null as given, so getters on the
        // built Member can return null.
        member.avatarUrl = avatarUrl;
    }

    /** Sets the value of {@link Member#isAdmin}.
     * @see Member#isAdmin */
    public void setAdmin(boolean isAdmin) {
        member.isAdmin = isAdmin;
    }

    /** Sets the value of {@link Member#homeLatitude}.
     * @see Member#homeLatitude */
    public void setHomeLatitude(double homeLatitude) {
        member.homeLatitude = homeLatitude;
    }

    /** Sets the value of {@link Member#findCount}.
     * @see Member#findCount */
    public void setFindCount(int findCount) {
        member.findCount = findCount;
    }

    /** Sets the value of {@link Member#memberId}.
     * @see Member#memberId */
    public void setMemberId(long memberId) {
        // Setting -1 copies UNKNOWN's id, but the result is a different instance. Identity checks
        // against Member.UNKNOWN still treat it as known.
        member.memberId = memberId;
    }

    /** Sets the value of {@link Member#memberTypeName}.
     * @see Member#memberTypeName */
    public void setMemberTypeName(String memberTypeName) {
        member.memberTypeName = memberTypeName;
    }

    /** Sets the value of {@link Member#homeLongitude}.
     * @see Member#homeLongitude */
    public void setHomeLongitude(double homeLongitude) {
        member.homeLongitude = homeLongitude;
    }

    /** Sets the value of {@link Member#hideCount}.
     * @see Member#hideCount */
    public void setHideCount(int hideCount) {
        member.hideCount = hideCount;
    }

    /** Sets the value of {@link Member#memberTypeId}.
     * @see Member#memberTypeId */
    public void setMemberTypeId(long memberTypeId) {
        // Values 1 to 3 select named types in getMemberTypeNameResource; anything else maps to
        // guest.
        member.memberTypeId = memberTypeId;
    }

    /** Sets the value of {@link Member#publicGuid}.
     * @see Member#publicGuid */
    public void setPublicGuid(String publicGuid) {
        member.publicGuid = publicGuid;
    }

    /** Sets the value of {@link Member#userName}.
     * @see Member#userName */
    public void setUserName(String userName) {
        member.userName = userName;
    }

    /** Sets the value of {@link Member#email}.
     * @see Member#email */
    public void setEmail(String email) {
        member.email = email;
    }
}
