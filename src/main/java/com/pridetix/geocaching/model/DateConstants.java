package com.pridetix.geocaching.model;

import java.util.Date;

/**
 * The one "no date" sentinel, the epoch. All names are the same instance, because callers compare
 * dates with it by identity.
 */
public final class DateConstants {
    public static final Date EMPTY_DATE = new Date(0L);
    public static final Date DEFAULT_DATE = EMPTY_DATE;
    public static final Date NO_DATE = EMPTY_DATE;
    public static final Date NULL_DATE = EMPTY_DATE;
    public static final Date UNKNOWN_DATE = EMPTY_DATE;

    private DateConstants() {
    }
}
