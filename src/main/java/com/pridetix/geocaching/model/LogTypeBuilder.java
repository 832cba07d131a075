/*
 * Fills a single LogType through setters that turn null strings into "". The builder creates its
 * one instance up front and never replaces it.
 */
package com.pridetix.geocaching.model;

/**
 * Fills one LogType; build returns that instance.
 */
public final class LogTypeBuilder {
    private final LogType logType = new LogType();

    /**
     * Returns the same object on every call, so a setter called after build also changes the
     * LogType already handed out.
     */
    public final LogType build() {
        return logType;
    }

    public final void setWptLogTypeId(long value) {
        logType.id = value;
    }

    public final void setWptLogTypeName(String value) {
        logType.name = value == null ? "" : value;
    }

    public final void setImageName(String value) {
        logType.imageName = value == null ? "" : value;
    }

    public final void setImageUrl(String value) {
        logType.imageUrl = value == null ? "" : value;
    }

    public final void setAdminActionable(boolean value) {
        logType.adminActionable = value;
    }

    public final void setOwnerActionable(boolean value) {
        logType.ownerActionable = value;
    }
}
