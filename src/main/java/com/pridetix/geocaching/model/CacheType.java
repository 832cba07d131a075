package com.pridetix.geocaching.model;

import android.content.Context;
import android.os.Bundle;

import com.pridetix.geocaching.database.SystemDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * A geocache type (row of the GeocacheType table). The known types are kept in static lookups
 * keyed by id and by lower-cased name, filled by load.
 */
public final class CacheType extends BundleSerializable {
    private static final Map<Long, CacheType> byId = new HashMap<Long, CacheType>();
    private static final Map<String, CacheType> byName = new HashMap<String, CacheType>();
    /**
     * Sentinel with id 0 for a type that is not known (not type 8, "Unknown Cache").
     */
    public static final CacheType UNKNOWN = new CacheType();
    public static final CacheType EMPTY = UNKNOWN;
    /**
     * Event sub-types that follow the Event (6) selection.
     */
    public static final int[] EVENT_IDS = {13, 453, 3653, 3774, 4738};
    public static final int[] TYPE_IDS = EVENT_IDS;

    long id;
    String name = "";
    String description = "";
    String imageUrl = "";
    long userCount;

    public CacheType() {
    }

    public CacheType(Bundle bundle) {
        readFromBundle(bundle);
    }

    /**
     * Entries are added, never cleared, so a second load overwrites matching keys and keeps the
     * rest.
     */
    public static void load(final Context context) {
        if (context == null) {
            throw new RuntimeException("context is null");
        }
        for (CacheType type : SystemDatabase.getCacheSummaries()) {
            byId.put(type.id, type);
            byName.put(type.name.toLowerCase(), type);
        }
    }

    /**
     * A type not loaded yet comes back as a new instance with only its id set.
     */
    public static CacheType fromId(long id) {
        CacheType type = byId.get(id);
        if (type == null) {
            type = new CacheType();
            type.id = id;
        }
        return type;
    }

    /**
     * Case-insensitive; null or unknown names give UNKNOWN.
     */
    public static CacheType fromName(String name) {
        CacheType type = name == null ? null : byName.get(name.trim().toLowerCase());
        return type == null ? UNKNOWN : type;
    }

    public final long getId() {
        return id;
    }

    public final long getTypeId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final String getDescription() {
        return description;
    }

    public final String getImageUrl() {
        return imageUrl;
    }

    public final long getUserCount() {
        return userCount;
    }

    public final String getPreferenceKey() {
        return "CacheTypeVisible" + id;
    }

    /**
     * Orders by name, then by id.
     */
    public final int compareType(CacheType other) {
        int result = name.compareTo(other.name);
        if (result == 0) {
            result = Long.signum(id - other.id);
        }
        return result;
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        id = bundle.getLong("mId");
        name = bundle.getString("mName", "");
        description = bundle.getString("mDescription", "");
        imageUrl = bundle.getString("mImageUrl", "");
        userCount = bundle.getLong("mUserCount");
    }

    @Override
    public final Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("mId", id);
        bundle.putString("mName", name);
        bundle.putString("mDescription", description);
        bundle.putString("mImageUrl", imageUrl);
        bundle.putLong("mUserCount", userCount);
        return bundle;
    }

    @Override
    public final String toString() {
        return name;
    }
}
