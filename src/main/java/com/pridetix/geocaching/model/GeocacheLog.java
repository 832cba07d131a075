/*
 * Models one log entry on a geocache: who wrote it, its type, text, images, dates and status
 * flags. It also maps log type ids to drawable icons. A new instance starts with non-null
 * placeholders: Member.UNKNOWN, Photo.EMPTY, LogType.UNKNOWN, empty strings and
 * DateConstants.EMPTY_DATE. The builder in this package fills the package-private fields, since
 * the class has no setters of its own. writeToBundle and readFromBundle use the same key names, so
 * a log can go into an Android Bundle and be read back, with the finder, images and log type
 * carried as sub-bundles.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import com.pridetix.geocaching.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class GeocacheLog extends BundleSerializable {
    /**
     * Shared placeholder log holding only the constructor defaults; its fields are
     * package-private, so a change made to it from this package is seen by every user of EMPTY.
     */
    public static final GeocacheLog EMPTY = new GeocacheLog();
    /**
     * Immutable empty list: add or set calls on it throw UnsupportedOperationException.
     */
    public static final List<GeocacheLog> EMPTY_LIST = Collections.unmodifiableList(new ArrayList<GeocacheLog>());
    public static final Comparator<? super GeocacheLog> DATE_COMPARATOR = new LogDateComparator();
    /**
     * Maps a log type id to a drawable resource id; filled once by the static block at the end of
     * the class and read only by getIconResource.
     */
    private static final Map<Long, Integer> ICON_BY_TYPE = new HashMap<Long, Integer>();
    boolean approved;
    boolean archived;
    boolean cannotDelete;
    String code = "";
    boolean filtered;
    Member finder;
    String guid;
    long id;
    List<Photo> images;
    String logText;
    boolean logIsEncoded;
    LogType logType;
    String url;
    Date utcCreateDate;
    Date visitDate;

    /**
     * Gives every reference field except code, which is set at its declaration, a non-null
     * default, so getters on a fresh log return placeholders rather than null.
     */
    public GeocacheLog() {
        this.finder = Member.UNKNOWN;
        String empty = "";
        this.guid = empty;
        this.images = Photo.EMPTY;
        this.logText = empty;
        LogType unknownType = LogType.UNKNOWN;
        this.logType = unknownType;
        this.utcCreateDate = DateConstants.EMPTY_DATE;
        this.url = empty;
        this.visitDate = DateConstants.EMPTY_DATE;
    }

    /**
     * Delegates to the finder; on a new log the finder is Member.UNKNOWN, whose static block sets
     * its user name to "Unknown", so this returns "Unknown".
     */
    public final String getFinderName() {
        return this.finder.getUserName();
    }

    /**
     * Copies each key written by writeToBundle back into this log. Plain values are assigned
     * directly. The finder, images and log type are rebuilt only when their sub-bundle is present,
     * and the two dates only when the stored time is non-zero; otherwise the field keeps its
     * current value, which on a new instance is the constructor default.
     */
    @Override
    public final void readFromBundle(Bundle bundle) {
        this.cannotDelete = bundle.getBoolean("mCannotDelete");
        String strVal = bundle.getString("mCode");
        this.code = strVal;
        this.filtered = bundle.getBoolean("mFiltered");
        strVal = bundle.getString("mGuid");
        this.guid = strVal;
        this.id = bundle.getLong("mId");
        boolean isApproved = bundle.getBoolean("mIsApproved");
        this.approved = isApproved;
        boolean isArchived = bundle.getBoolean("mIsArchived");
        this.archived = isArchived;
        strVal = bundle.getString("mLogText");
        this.logText = strVal;
        this.logIsEncoded = bundle.getBoolean("mLogIsEncoded");
        strVal = bundle.getString("mUrl");
        this.url = strVal;
        Bundle bundleVal = bundle.getBundle("mFinder");
        if(bundleVal != null) {
            this.finder = new Member(bundleVal);
        }

        bundleVal = bundle.getBundle("mImages");
        if(bundleVal != null) {
            this.images = BundleSerializable.fromBundleList(bundleVal);
        }

        bundleVal = bundle.getBundle("mLogType");
        if(bundleVal != null) {
            this.logType = new LogType(bundleVal);
        }

        // A stored time of 0 is read as absent, and Bundle.getLong returns 0 for a missing key, so
        // a bundle without "mUtcCreateDate" leaves utcCreateDate unchanged.
        long createTime = bundle.getLong("mUtcCreateDate");
        if(createTime != 0L) {
            this.utcCreateDate = new Date(createTime);
        }

        long visitTime = bundle.getLong("mVisitDate");
        if(visitTime != 0L) {
            this.visitDate = new Date(visitTime);
        }
    }

    // Icon for a log type id; unknown types get the note icon.
    public static int getIconResource(long typeId) {
        // Example: typeId 2 returns icon_smile; typeId 6 is not a key, so containsKey fails and
        // icon_note is returned. The id is boxed to Long so it can match the map's Long keys.
        return ICON_BY_TYPE.containsKey(Long.valueOf(typeId)) ? ICON_BY_TYPE.get(Long.valueOf(typeId)).intValue() : R.drawable.icon_note;
    }

    public final List<Photo> getImages() {
        return this.images;
    }

    public final String getLogText() {
        return this.logText;
    }

    public final LogType getLogType() {
        return this.logType;
    }

    public final Date getUtcCreateDate() {
        return this.utcCreateDate;
    }

    public final String getCode() {
        return this.code;
    }

    public final boolean canDelete() {
        // XOR with true inverts the flag: cannotDelete false gives true, and true gives false.
        return this.cannotDelete ^ true;
    }

    public final boolean isFiltered() {
        return this.filtered;
    }

    public final Member getFinder() {
        return this.finder;
    }

    public final String getGuid() {
        return this.guid;
    }

    public final boolean isApproved() {
        return this.approved;
    }

    public final Date getVisitDate() {
        return this.visitDate;
    }

    public final boolean isLogEncoded() {
        return this.logIsEncoded;
    }

    public final boolean isArchived() {
        return this.archived;
    }

    public final long getId() {
        return this.id;
    }

    public final String getUrl() {
        return this.url;
    }

    /**
     * Writes each field under the key readFromBundle reads, with dates stored as epoch
     * milliseconds. A null reference field is skipped, so its key is absent and a later
     * readFromBundle keeps that field's existing value.
     */
    @Override
    public final Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("mCannotDelete", this.cannotDelete);
        String codeVal = this.code;
        bundle.putString("mCode", codeVal);
        bundle.putBoolean("mFiltered", this.filtered);
        if(this.finder != null) {
            Bundle finderBundle = this.finder.writeToBundle();
            bundle.putBundle("mFinder", finderBundle);
        }

        String guidVal = this.guid;
        bundle.putString("mGuid", guidVal);
        bundle.putLong("mId", this.id);
        boolean approvedVal = this.approved;
        bundle.putBoolean("mIsApproved", approvedVal);
        boolean archivedVal = this.archived;
        bundle.putBoolean("mIsArchived", archivedVal);
        String logTextVal = this.logText;
        bundle.putString("mLogText", logTextVal);
        bundle.putBoolean("mLogIsEncoded", this.logIsEncoded);
        bundle.putString("mUrl", this.url);
        List imageList;
        if(this.images != null) {
            imageList = this.images;
            // The image list is stored as one nested bundle made by BundleSerializable.toBundle,
            // which readFromBundle turns back into a list with fromBundleList.
            bundle.putBundle("mImages", BundleSerializable.toBundle(imageList));
        }

        if(this.logType != null) {
            Bundle logTypeBundle = this.logType.writeToBundle();
            bundle.putBundle("mLogType", logTypeBundle);
        }

        if(this.utcCreateDate != null) {
            long createTime = this.utcCreateDate.getTime();
            bundle.putLong("mUtcCreateDate", createTime);
        }

        if(this.visitDate != null) {
            long visitTime = this.visitDate.getTime();
            bundle.putLong("mVisitDate", visitTime);
        }

        return bundle;
    }

    static {
        // Several ids share one drawable: 5, 7 and 12 use traffic_cone; 4, 16, 69 and 70 use
        // icon_note; 18 and 68 use big_smile. Ids not listed here also end up with icon_note
        // through getIconResource.
        ICON_BY_TYPE.put(Long.valueOf(2L), Integer.valueOf(R.drawable.icon_smile));
        ICON_BY_TYPE.put(Long.valueOf(3L), Integer.valueOf(R.drawable.icon_sad));
        ICON_BY_TYPE.put(Long.valueOf(4L), Integer.valueOf(R.drawable.icon_note));
        ICON_BY_TYPE.put(Long.valueOf(5L), Integer.valueOf(R.drawable.traffic_cone));
        ICON_BY_TYPE.put(Long.valueOf(7L), Integer.valueOf(R.drawable.traffic_cone));
        ICON_BY_TYPE.put(Long.valueOf(9L), Integer.valueOf(R.drawable.icon_rsvp));
        ICON_BY_TYPE.put(Long.valueOf(10L), Integer.valueOf(R.drawable.icon_attended));
        ICON_BY_TYPE.put(Long.valueOf(11L), Integer.valueOf(R.drawable.icon_camera));
        ICON_BY_TYPE.put(Long.valueOf(12L), Integer.valueOf(R.drawable.traffic_cone));
        ICON_BY_TYPE.put(Long.valueOf(13L), Integer.valueOf(R.drawable.picked_up));
        ICON_BY_TYPE.put(Long.valueOf(14L), Integer.valueOf(R.drawable.dropped_off));
        ICON_BY_TYPE.put(Long.valueOf(16L), Integer.valueOf(R.drawable.icon_note));
        ICON_BY_TYPE.put(Long.valueOf(18L), Integer.valueOf(R.drawable.big_smile));
        ICON_BY_TYPE.put(Long.valueOf(19L), Integer.valueOf(R.drawable.icon_grab));
        ICON_BY_TYPE.put(Long.valueOf(22L), Integer.valueOf(R.drawable.icon_disabled));
        ICON_BY_TYPE.put(Long.valueOf(23L), Integer.valueOf(R.drawable.icon_enabled));
        ICON_BY_TYPE.put(Long.valueOf(24L), Integer.valueOf(R.drawable.icon_greenlight));
        ICON_BY_TYPE.put(Long.valueOf(25L), Integer.valueOf(R.drawable.icon_redlight));
        ICON_BY_TYPE.put(Long.valueOf(45L), Integer.valueOf(R.drawable.icon_needsmaint));
        ICON_BY_TYPE.put(Long.valueOf(46L), Integer.valueOf(R.drawable.icon_maint));
        ICON_BY_TYPE.put(Long.valueOf(47L), Integer.valueOf(R.drawable.coord_update));
        ICON_BY_TYPE.put(Long.valueOf(48L), Integer.valueOf(R.drawable.icon_discovered));
        ICON_BY_TYPE.put(Long.valueOf(68L), Integer.valueOf(R.drawable.big_smile));
        ICON_BY_TYPE.put(Long.valueOf(69L), Integer.valueOf(R.drawable.icon_note));
        ICON_BY_TYPE.put(Long.valueOf(70L), Integer.valueOf(R.drawable.icon_note));
        ICON_BY_TYPE.put(Long.valueOf(74L), Integer.valueOf(R.drawable.icon_announcement));
        ICON_BY_TYPE.put(Long.valueOf(75L), Integer.valueOf(R.drawable.icon_visited));
    }
}
