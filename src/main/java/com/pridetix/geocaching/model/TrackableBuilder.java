package com.pridetix.geocaching.model;

import java.util.Date;
import java.util.List;

/**
 * Builder that writes straight into one Trackable instance through package-private fields. Nothing
 * is copied.
 */
public final class TrackableBuilder {

    private Trackable trackable = new Trackable();

    /**
     * Returns the same instance on every call, so setters called afterwards still change an object
     * already handed out.
     */
    public Trackable getTrackable() {
        return trackable;
    }

    /** Sets the value of {@link Trackable#bugTypeId}.
     * @see Trackable#bugTypeId */
    public void setBugTypeId(long bugTypeId) {
        // Stored as given, with no range check.
        trackable.bugTypeId = bugTypeId;
    }

    /** Sets the value of {@link Trackable#currentOwner}. <p>
     * Defaults to {@link Member#UNKNOWN}.
     * @see Trackable#currentOwner */
    public void setCurrentOwner(Member currentOwner) {
        // Null becomes Member.UNKNOWN so Trackable.writeToBundle can call writeToBundle on the
        // owner without a null check.
        if (currentOwner == null) {
            trackable.currentOwner = Member.UNKNOWN;
        } else {
            trackable.currentOwner = currentOwner;
        }
    }

    /** Sets the value of {@link Trackable#code}. <p>
     * Defaults to an empty string.
     * @see Trackable#code */
    public void setCode(String code) {
        // Null becomes "" so Trackable's string getters and bundle writes see a non-null value;
        // the other string setters below follow the same rule.
        if (code == null) {
            trackable.code = "";
        } else {
            trackable.code = code;
        }
    }

    /** Sets the value of {@link Trackable#dateCreated}. <p>
     * Defaults to {@link DateConstants#DEFAULT_DATE}.
     * @see Trackable#dateCreated */
    public void setDateCreated(Date dateCreated) {
        // Null becomes the default date because Trackable.writeToBundle calls getTime on this
        // field.
        if (dateCreated == null) {
            trackable.dateCreated = DateConstants.DEFAULT_DATE;
        } else {
            trackable.dateCreated = dateCreated;
        }
    }

    /** Sets the value of {@link Trackable#images}. <p>
     * Defaults to {@link Photo#EMPTY}.
     * @see Trackable#images */
    public void setImages(List<Photo> images) {
        // Null becomes the shared Photo.EMPTY list, so images is never null.
        if (images == null) {
            trackable.images = Photo.EMPTY;
        } else {
            // The caller's list is kept by reference, so later changes to it show through the
            // Trackable.
            trackable.images = images;
        }
    }

    /** Sets the value of {@link Trackable#allowedToBeCollected}.
     * @see Trackable#allowedToBeCollected */
    public void setAllowedToBeCollected(boolean allowedToBeCollected) {
        trackable.allowedToBeCollected = allowedToBeCollected;
    }

    /** Sets the value of {@link Trackable#geocacheId}.
     * @see Trackable#geocacheId */
    public void setGeocacheId(long geocacheId) {
        trackable.geocacheId = geocacheId;
    }

    /** Sets the value of {@link Trackable#originalOwner}. <p>
     * Defaults to {@link Member#UNKNOWN}.
     * @see Trackable#originalOwner */
    public void setOriginalOwner(Member originalOwner) {
        if (originalOwner == null) {
            trackable.originalOwner = Member.UNKNOWN;
        } else {
            trackable.originalOwner = originalOwner;
        }
    }

    /** Sets the value of {@link Trackable#currentGeocacheCode}. <p>
     * Defaults to an empty string.
     * @see Trackable#currentGeocacheCode */
    public void setCurrentGeocacheCode(String currentGeocacheCode) {
        if (currentGeocacheCode == null) {
            trackable.currentGeocacheCode = "";
        } else {
            trackable.currentGeocacheCode = currentGeocacheCode;
        }
    }

    /** Sets the value of {@link Trackable#logs}. <p>
     * Defaults to {@link TrackableLog#EMPTY_LIST}.
     * @see Trackable#logs */
    public void setLogs(List<TrackableLog> logs) {
        // Same null rule as images. The list is stored by reference and is not part of Trackable's
        // bundle keys.
        trackable.logs = logs == null ? TrackableLog.EMPTY_LIST : logs;
    }

    /** Sets the value of {@link Trackable#archived}.
     * @see Trackable#archived */
    public void setArchived(boolean archived) {
        trackable.archived = archived;
    }

    /** Sets the value of {@link Trackable#userCount}.
     * @see Trackable#userCount */
    public void setUserCount(long userCount) {
        trackable.userCount = userCount;
    }

    /** Sets the value of {@link Trackable#currentGoal}. <p>
     * Defaults to an empty string.
     * @see Trackable#currentGoal */
    public void setCurrentGoal(String currentGoal) {
        if (currentGoal == null) {
            trackable.currentGoal = "";
        } else {
            trackable.currentGoal = currentGoal;
        }
    }

    /** Sets the value of {@link Trackable#inCollection}.
     * @see Trackable#inCollection */
    public void setInCollection(boolean inCollection) {
        trackable.inCollection = inCollection;
    }

    /** Sets the value of {@link Trackable#description}. <p>
     * Defaults to an empty string.
     * @see Trackable#description */
    public void setDescription(String description) {
        if (description == null) {
            trackable.description = "";
        } else {
            trackable.description = description;
        }
    }

    /** Sets the value of {@link Trackable#wptTypeId}.
     * @see Trackable#wptTypeId */
    public void setWptTypeId(long wptTypeId) {
        trackable.wptTypeId = wptTypeId;
    }

    /** Sets the value of {@link Trackable#iconUrl}. <p>
     * Defaults to an empty string.
     * @see Trackable#iconUrl */
    public void setIconUrl(String iconUrl) {
        if (iconUrl == null) {
            trackable.iconUrl = "";
        } else {
            trackable.iconUrl = iconUrl;
        }
    }

    /** Sets the value of {@link Trackable#name}. <p>
     * Defaults to an empty string.
     * @see Trackable#name */
    public void setName(String name) {
        if (name == null) {
            trackable.name = "";
        } else {
            trackable.name = name;
        }
    }

    /** Sets the value of {@link Trackable#tbTypeName}. <p>
     * Defaults to an empty string.
     * @see Trackable#tbTypeName */
    public void setTbTypeName(String tbTypeName) {
        if (tbTypeName == null) {
            trackable.tbTypeName = "";
        } else {
            trackable.tbTypeName = tbTypeName;
        }
    }

    /** Sets the value of {@link Trackable#tbTypeNameSingular}. <p>
     * Defaults to an empty string.
     * @see Trackable#tbTypeNameSingular */
    public void setTbTypeNameSingular(String tbTypeNameSingular) {
        if (tbTypeNameSingular == null) {
            trackable.tbTypeNameSingular = "";
        } else {
            trackable.tbTypeNameSingular = tbTypeNameSingular;
        }
    }

    /** Sets the value of {@link Trackable#trackingCode}. <p>
     * Defaults to an empty string.
     * @see Trackable#trackingCode */
    public void setTrackingCode(String trackingCode) {
        if (trackingCode == null) {
            trackable.trackingCode = "";
        } else {
            trackable.trackingCode = trackingCode;
        }
    }

    /** Sets the value of {@link Trackable#url}. <p>
     * Defaults to an empty string.
     * @see Trackable#url */
    public void setUrl(String url) {
        if (url == null) {
            trackable.url = "";
        } else {
            trackable.url = url;
        }
    }
}
