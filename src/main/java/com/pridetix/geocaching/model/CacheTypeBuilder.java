package com.pridetix.geocaching.model;

/**
 * Builds one CacheType. build returns a new instance each time, so one builder can be reused for
 * several types, each keeping the values set so far.
 */
public final class CacheTypeBuilder {
    private long id;
    private String name = "";
    private String description = "";
    private String imageUrl = "";
    private long userCount;

    public final CacheType build() {
        CacheType type = new CacheType();
        type.id = id;
        type.name = name;
        type.description = description;
        type.imageUrl = imageUrl;
        type.userCount = userCount;
        return type;
    }

    public final CacheType getCacheType() {
        return build();
    }

    public final void setId(long value) {
        id = value;
    }

    public final void setGeocacheTypeId(long value) {
        id = value;
    }

    public final void setName(String value) {
        name = value == null ? "" : value;
    }

    public final void setGeocacheTypeName(String value) {
        setName(value);
    }

    public final void setTypeName(String value) {
        setName(value);
    }

    public final void setDescription(String value) {
        description = value == null ? "" : value;
    }

    public final void setImageUrl(String value) {
        imageUrl = value == null ? "" : value;
    }

    public final void setUserCount(long value) {
        userCount = value;
    }
}
