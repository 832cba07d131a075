/*
 * Converts a Date to its epoch-millisecond string, passing null through unchanged.
 */
package com.pridetix.geocaching.database;

import java.util.Date;

public final class DateUtils
{
    public static String toMillisString(Date date)
    {
        return date == null ? null : Long.toString(date.getTime());
    }
}
