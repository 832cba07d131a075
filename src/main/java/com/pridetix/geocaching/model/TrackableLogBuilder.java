package com.pridetix.geocaching.model;

import java.util.Date;
import java.util.List;

/** A builder can be used to set-up and initialize a {@link TrackableLog} instance. */
public final class TrackableLogBuilder {

    /**
     * Builder writing directly into one TrackableLog; getLog returns that same instance every time.
     */
    private TrackableLog log = new TrackableLog();

    public TrackableLog getLog() {
        return log;
    }

    /** Sets the value of {@link TrackableLog#updatedLatitude}.
     * @see TrackableLog#updatedLatitude */
    public void setUpdatedLatitude(double updatedLatitude) {
        // Coordinates are stored without a range check.
        log.updatedLatitude = updatedLatitude;
    }

    /** Sets the value of {@link TrackableLog#cacheId}.
     * @see TrackableLog#cacheId */
    public void setCacheId(int cacheId) {
        log.cacheId = cacheId;
    }

    /** Sets the value of {@link TrackableLog#loggedBy}. <p>
     * Defaults to {@link Member#UNKNOWN}.
     * @see TrackableLog#loggedBy */
    public void setLoggedBy(Member loggedBy) {
        // Null becomes Member.UNKNOWN, which TrackableLog.writeToBundle then leaves out of the
        // bundle.
        log.loggedBy = loggedBy == null ? Member.UNKNOWN : loggedBy;
    }

    /** Sets the value of {@link TrackableLog#logType}. <p>
     * Defaults to {@link LogType#UNKNOWN}.
     * @see TrackableLog#logType */
    public void setLogType(LogType logType) {
        // Null becomes LogType.UNKNOWN so writeToBundle can call getTypeId on it.
        log.logType = logType == null ? LogType.UNKNOWN : logType;
    }

    /** Sets the value of {@link TrackableLog#code}. <p>
     * Defaults to an empty string.
     * @see TrackableLog#code */
    public void setCode(String code) {
        // Null becomes "" here and in the other string setters. Fields never set keep their
        // initial null.
        log.code = code == null ? "" : code;
    }

    /** Sets the value of {@link TrackableLog#utcCreateDate}. <p>
     * Defaults to {@link DateConstants#DEFAULT_DATE}.
     * @see TrackableLog#utcCreateDate */
    public void setUtcCreateDate(Date utcCreateDate) {
        // Null becomes the default date because writeToBundle calls getTime on both date fields.
        log.utcCreateDate = utcCreateDate == null ? DateConstants.DEFAULT_DATE : utcCreateDate;
    }

    /** Sets the value of {@link TrackableLog#images}. <p>
     * Defaults to {@link Photo#EMPTY}.
     * @see TrackableLog#images */
    public void setImages(List<Photo> images) {
        // Null becomes Photo.EMPTY because writeToBundle calls isEmpty on this list.
        log.images = images == null ? Photo.EMPTY : images;
    }

    /** Sets the value of {@link TrackableLog#isArchived}.
     * @see TrackableLog#isArchived */
    public void setArchived(boolean isArchived) {
        log.isArchived = isArchived;
    }

    /** Sets the value of {@link TrackableLog#updatedLongitude}.
     * @see TrackableLog#updatedLongitude */
    public void setUpdatedLongitude(double updatedLongitude) {
        log.updatedLongitude = updatedLongitude;
    }

    /** Sets the value of {@link TrackableLog#id}.
     * @see TrackableLog#id */
    public void setId(int id) {
        log.id = id;
    }

    /** Sets the value of {@link TrackableLog#visitDate}. <p>
     * Defaults to {@link DateConstants#DEFAULT_DATE}.
     * @see TrackableLog#visitDate */
    public void setVisitDate(Date visitDate) {
        log.visitDate = visitDate == null ? DateConstants.DEFAULT_DATE : visitDate;
    }

    /** Sets the value of {@link TrackableLog#logGuid}. <p>
     * Defaults to an empty string.
     * @see TrackableLog#logGuid */
    public void setLogGuid(String logGuid) {
        log.logGuid = logGuid == null ? "" : logGuid;
    }

    /** Sets the value of {@link TrackableLog#logIsEncoded}.
     * @see TrackableLog#logIsEncoded */
    public void setLogIsEncoded(boolean logIsEncoded) {
        log.logIsEncoded = logIsEncoded;
    }

    /** Sets the value of {@link TrackableLog#logText}. <p>
     * Defaults to an empty string.
     * @see TrackableLog#logText */
    public void setLogText(String logText) {
        log.logText = logText == null ? "" : logText;
    }

    /** Sets the value of {@link TrackableLog#url}. <p>
     * Defaults to an empty string.
     * @see TrackableLog#url */
    public void setUrl(String url) {
        log.url = url == null ? "" : url;
    }
}
