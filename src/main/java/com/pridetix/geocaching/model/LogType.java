package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * A log type (WptLogTypeId and its name). The known ids and their GPX names are kept in static
 * lookups, so a type stored only as its id comes back with its name.
 */
public final class LogType extends BundleSerializable {
    private static final Map<Long, LogType> byId = new HashMap<Long, LogType>();
    private static final Map<String, LogType> byName = new HashMap<String, LogType>();
    /**
     * Sentinel with id 0 and an empty name.
     */
    public static final LogType UNKNOWN = new LogType();

    long id;
    String name = "";
    String imageName = "";
    String imageUrl = "";
    boolean adminActionable;
    boolean ownerActionable;

    static {
        add(2, "Found it");
        add(3, "Didn't find it");
        add(4, "Write note");
        add(5, "Archive");
        add(7, "Needs Archived");
        add(9, "Will Attend");
        add(10, "Attended");
        add(11, "Webcam Photo Taken");
        add(12, "Unarchive");
        add(13, "Retrieve It from a Cache");
        add(14, "Dropped Off");
        add(16, "Mark Missing");
        add(18, "Post Reviewer Note");
        add(19, "Grab It (Not from a Cache)");
        add(22, "Temporarily Disable Listing");
        add(23, "Enable Listing");
        add(24, "Publish Listing");
        add(25, "Retract Listing");
        add(45, "Needs Maintenance");
        add(46, "Owner Maintenance");
        add(47, "Update Coordinates");
        add(48, "Discovered It");
        add(68, "Post Reviewer Note");
        add(69, "Move To Collection");
        add(70, "Move To Inventory");
        add(74, "Announcement");
        add(75, "Visited");
    }

    private static void add(long id, String name) {
        LogType type = new LogType();
        type.id = id;
        type.name = name;
        byId.put(id, type);
        if (!byName.containsKey(name.toLowerCase())) {
            byName.put(name.toLowerCase(), type);
        }
    }

    public LogType() {
    }

    public LogType(Bundle bundle) {
        readFromBundle(bundle);
    }

    /**
     * Id 0 gives UNKNOWN; an id not in the list gives a new type with that id and no name.
     */
    public static LogType fromId(long id) {
        if (id == 0L) {
            return UNKNOWN;
        }
        LogType type = byId.get(id);
        if (type == null) {
            type = new LogType();
            type.id = id;
        }
        return type;
    }

    public static LogType fromValue(long value) {
        return fromId(value);
    }

    /**
     * Case-insensitive match of a GPX log type name; an unknown name gives a type with id 0 and that
     * name, null gives UNKNOWN.
     */
    public static LogType fromName(String name) {
        if (name == null) {
            return UNKNOWN;
        }
        LogType type = byName.get(name.trim().toLowerCase());
        if (type == null) {
            type = new LogType();
            type.name = name.trim();
        }
        return type;
    }

    public final long getId() {
        return id;
    }

    public final long getTypeId() {
        return id;
    }

    public final long getValue() {
        return id;
    }

    public final String getName() {
        return name;
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        id = bundle.getLong("mWptLogTypeId");
        name = bundle.getString("mWptLogTypeName", "");
        imageName = bundle.getString("mImageName", "");
        imageUrl = bundle.getString("mImageUrl", "");
        adminActionable = bundle.getBoolean("mAdminActionable");
        ownerActionable = bundle.getBoolean("mOwnerActionable");
    }

    @Override
    public final Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putLong("mWptLogTypeId", id);
        bundle.putString("mWptLogTypeName", name);
        bundle.putString("mImageName", imageName);
        bundle.putString("mImageUrl", imageUrl);
        bundle.putBoolean("mAdminActionable", adminActionable);
        bundle.putBoolean("mOwnerActionable", ownerActionable);
        return bundle;
    }

    @Override
    public final String toString() {
        return name;
    }
}
