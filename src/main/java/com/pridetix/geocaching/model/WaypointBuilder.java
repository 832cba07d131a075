package com.pridetix.geocaching.model;

import java.util.Date;

/** A builder can be used to set-up and initialize a {@link Waypoint} instance. */
public final class WaypointBuilder {

    /**
     * Builder writing directly into one Waypoint; getWaypoint returns that same instance every
     * time.
     */
    private Waypoint waypoint = new Waypoint();

    public Waypoint getWaypoint() {
        return waypoint;
    }

    /** Sets the value of {@link Waypoint#utcEnteredDate}. <p>
     * Defaults to {@link DateConstants#DEFAULT_DATE}.
     * @see Waypoint#utcEnteredDate */
    public void setUtcEnteredDate(Date utcEnteredDate) {
        // Null becomes the default date because Waypoint.writeToBundle calls getTime on it.
        if (utcEnteredDate == null) {
            waypoint.utcEnteredDate = DateConstants.DEFAULT_DATE;
        } else {
            waypoint.utcEnteredDate = utcEnteredDate;
        }
    }

    /** Sets the value of {@link Waypoint#code}. <p>
     * Defaults to an empty string.
     * @see Waypoint#code */
    public void setCode(String code) {
        if (code == null) {
            waypoint.code = "";
        } else {
            waypoint.code = code;
        }
    }

    /** Sets the value of {@link Waypoint#latitude}.
     * @see Waypoint#latitude */
    public void setLatitude(double latitude) {
        // Stored without a range check. Leaving both coordinates at 0 makes isAtOrigin return
        // true.
        waypoint.latitude = latitude;
    }

    /** Sets the value of {@link Waypoint#wptTypeId}.
     * @see Waypoint#wptTypeId */
    public void setWptTypeId(int wptTypeId) {
        // Ids absent from the icon map still work and show the flag icon.
        waypoint.wptTypeId = wptTypeId;
    }

    /** Sets the value of {@link Waypoint#comment}. <p>
     * Defaults to an empty string.
     * @see Waypoint#comment */
    public void setComment(String comment) {
        if (comment == null) {
            waypoint.comment = "";
        } else {
            waypoint.comment = comment;
        }
    }

    /** Sets the value of {@link Waypoint#longitude}.
     * @see Waypoint#longitude */
    public void setLongitude(double longitude) {
        waypoint.longitude = longitude;
    }

    /** Sets the value of {@link Waypoint#description}. <p>
     * Defaults to an empty string.
     * @see Waypoint#description */
    public void setDescription(String description) {
        if (description == null) {
            waypoint.description = "";
        } else {
            waypoint.description = description;
        }
    }

    /** Sets the value of {@link Waypoint#geocacheCode}. <p>
     * Defaults to an empty string.
     * @see Waypoint#geocacheCode */
    public void setGeocacheCode(String geocacheCode) {
        if (geocacheCode == null) {
            waypoint.geocacheCode = "";
        } else {
            waypoint.geocacheCode = geocacheCode;
        }
    }

    /** Sets the value of {@link Waypoint#guid}. <p>
     * Defaults to an empty string.
     * @see Waypoint#guid */
    public void setGuid(String guid) {
        // Null becomes "" so compareTo does not throw. An empty guid sorts before any non-empty
        // one.
        if (guid == null) {
            waypoint.guid = "";
        } else {
            waypoint.guid = guid;
        }
    }

    /** Sets the value of {@link Waypoint#name}. <p>
     * Defaults to an empty string.
     * @see Waypoint#name */
    public void setName(String name) {
        // Null becomes "" so getDisplayName falls back to urlName.
        if (name == null) {
            waypoint.name = "";
        } else {
            waypoint.name = name;
        }
    }

    /** Sets the value of {@link Waypoint#type}. <p>
     * Defaults to an empty string.
     * @see Waypoint#type */
    public void setType(String type) {
        if (type == null) {
            waypoint.type = "";
        } else {
            waypoint.type = type;
        }
    }

    /** Sets the value of {@link Waypoint#url}. <p>
     * Defaults to an empty string.
     * @see Waypoint#url */
    public void setUrl(String url) {
        if (url == null) {
            waypoint.url = "";
        } else {
            waypoint.url = url;
        }
    }

    /** Sets the value of {@link Waypoint#urlName}. <p>
     * Defaults to an empty string.
     * @see Waypoint#urlName */
    public void setUrlName(String urlName) {
        if (urlName == null) {
            waypoint.urlName = "";
        } else {
            waypoint.urlName = urlName;
        }
    }
}
