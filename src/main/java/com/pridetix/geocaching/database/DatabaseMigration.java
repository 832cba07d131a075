/*
 * Base for table helpers. Each is built on an open SQLiteDatabase, and
 * SystemDatabase.upgradeDatabase calls createTables and then upgradeTables for each version step.
 * The static getters read one column, looked up by name, from the cursor's current row.
 */
package com.pridetix.geocaching.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.model.DateConstants;

import java.util.Date;

public abstract class DatabaseMigration
{
    protected final SQLiteDatabase database;
    /**
     * The same database under the name some table helpers use.
     */
    protected final SQLiteDatabase db;

    public DatabaseMigration(SQLiteDatabase database)
    {
        this.database = database;
        this.db = database;
    }

    /**
     * Stored as an integer column, where any non-zero value reads as true.
     */
    public static boolean getBoolean(Cursor cursor, String name)
    {
        int columnIndex = cursor.getColumnIndex(name);
        int value = cursor.getInt(columnIndex);
        return value != 0;
    }

    /**
     * A stored 0 maps to DateConstants.NULL_DATE rather than a Date at the epoch; any other value
     * is epoch milliseconds.
     */
    public static Date getDate(Cursor cursor, String name)
    {
        int columnIndex = cursor.getColumnIndex(name);
        long millis = cursor.getLong(columnIndex);
        return millis == 0L ? DateConstants.NULL_DATE : new Date(millis);
    }

    public static double getDouble(Cursor cursor, String name)
    {
        int columnIndex = cursor.getColumnIndex(name);
        return cursor.getDouble(columnIndex);
    }

    public static int getInt(Cursor cursor, String name)
    {
        int columnIndex = cursor.getColumnIndex(name);
        return cursor.getInt(columnIndex);
    }

    public static long getLong(Cursor cursor, String name)
    {
        int columnIndex = cursor.getColumnIndex(name);
        return cursor.getLong(columnIndex);
    }

    public static String getString(Cursor cursor, String columnName)
    {
        int columnIndex = cursor.getColumnIndex(columnName);
        return cursor.getString(columnIndex);
    }

    /**
     * Called on every upgrade run before any upgradeTables call, so it must cope with tables that
     * already exist.
     */
    public abstract void createTables();

    /**
     * Called once for each version from the stored database version through the app's version
     * code, so implementations must ignore versions that need no change.
     */
    public abstract void upgradeTables(int currentVersion);
}
