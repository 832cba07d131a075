/*
 * Fills in a PendingTrackableLog one field at a time for callers that build a trackable log. The
 * constructor creates the single log instance, each setter writes one field of it directly, and
 * getLog hands that instance out. Every string setter turns null into "", and setDateLogged turns
 * null into DateConstants.DEFAULT_DATE, so callers may pass null for any value they lack. Setters
 * can be called in any order and any number of times; the last value written to a field is the one
 * kept.
 */
package com.pridetix.geocaching.model;

import java.util.Date;

/**
 * Writes straight into the PendingTrackableLog it created. getLog returns that instance, not a copy, so
 * later setter calls show through it.
 */
public final class GeocacheLogEditor {

    /**
     * Assigned only in the constructor, so every setter and getLog work on the same
     * PendingTrackableLog for the editor's whole life.
     */
    private PendingTrackableLog log;

    public GeocacheLogEditor() {
        log = new PendingTrackableLog();
    }

    public final PendingTrackableLog getLog() {
        return log;
    }

    /**
     * Stored as given; no check is made that the id matches a known log type.
     */
    public final void setLogTypeId(long value) {
        log.logTypeId = value;
    }

    /**
     * A null value becomes "", which keeps the no-null state the PendingTrackableLog constructor sets up.
     * Every string setter here does the same.
     */
    public final void setGeocacheCode(String value) {
        if (value == null) {
            log.geocacheCode = ((String) (""));
            return;
        } else {
            log.geocacheCode = value;
            return;
        }
    }

    /**
     * A null date becomes DateConstants.DEFAULT_DATE, the same default TrackableLog uses for its
     * unset dates, so a field that started with no date never holds null.
     */
    public final void setDateLogged(Date value) {
        if (value == null) {
            log.dateLogged = DateConstants.DEFAULT_DATE;
            return;
        } else {
            log.dateLogged = value;
            return;
        }
    }

    public final void setGeocacheName(String value) {
        if (value == null) {
            log.geocacheName = ((String) (""));
            return;
        } else {
            log.geocacheName = value;
            return;
        }
    }

    public final void setTravelBugIconUrl(String value) {
        if (value == null) {
            log.travelBugIconUrl = ((String) (""));
            return;
        } else {
            log.travelBugIconUrl = value;
            return;
        }
    }

    public final void setTravelBugType(String value) {
        if (value == null) {
            log.travelBugType = ((String) (""));
            return;
        } else {
            log.travelBugType = value;
            return;
        }
    }

    public final void setNote(String value) {
        if (value == null) {
            log.note = ((String) (""));
            return;
        } else {
            log.note = value;
            return;
        }
    }

    /**
     * The branches are written in the opposite order to the setters above, but the outcome is the
     * same: null is stored as "".
     */
    public final void setTravelBugCode(String value) {
        if (value != null) {
            log.travelBugCode = value;
            return;
        } else {
            log.travelBugCode = ((String) (""));
            return;
        }
    }

    public final void setTravelBugName(String value) {
        if (value != null) {
            log.travelBugName = value;
            return;
        } else {
            log.travelBugName = ((String) (""));
            return;
        }
    }

    public final void setTrackingNumber(String value) {
        if (value != null) {
            log.trackingNumber = value;
            return;
        } else {
            log.trackingNumber = ((String) (""));
            return;
        }
    }
}
