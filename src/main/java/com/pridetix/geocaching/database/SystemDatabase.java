/*
 * Gives static access to the database file named "System" in the app's database directory. Each
 * call opens the file, runs one table helper, and closes it in a finally block. Every method
 * except upgradeDatabase holds a shared lock across that whole sequence. upgradeDatabase opens
 * with create-if-missing, builds all tables and runs their version steps. The other methods open
 * without a create flag, so they need the file to exist already.
 */
package com.pridetix.geocaching.database;

import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.attribute.AttributeTypeTable;
import com.pridetix.geocaching.attribute.FactsTable;
import com.pridetix.geocaching.attribute.GeocacheTypeTable;
import com.pridetix.geocaching.attribute.SouvenirTable;
import com.pridetix.geocaching.model.AttributeType;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.Souvenir;

import java.io.File;
import java.util.Collection;

public final class SystemDatabase
{
    /**
     * Serializes every open, use and close sequence apart from upgradeDatabase, so these calls
     * never overlap one another.
     */
    private static final Object lock = new Object();

    /**
     * The flags are passed through unchanged, so a missing file makes the open fail rather than be
     * created.
     */
    public static SQLiteDatabase openDatabase(int flags)
    {
        String name = "System";
        File file = GEOApplication.getInstance().getDatabasePath(name);
        String path = file.getPath();
        return SQLiteDatabase.openDatabase(path, null, flags);
    }

    /**
     * Null arguments are rejected before the lock is taken or the file is opened.
     */
    public static String getSetting(String key, String defaultValue)
    {
        if (key == null)
            throw new RuntimeException("key is null");
        if (defaultValue == null)
            throw new RuntimeException("defaultValue is null");
        synchronized (lock)
        {
            SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READONLY);
            String value;
            try
            {
                value = FactsTable.getFact(database, key);
            }
            finally
            {
                database.close();
            }

            // A stored value wins; for an absent key, a default of "km" is returned as "km".
            if (value != null) defaultValue = value;
            return defaultValue;
        }
    }

    public static Collection<CacheType> getCacheSummaries()
    {
        synchronized (lock)
        {
            SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READONLY);
            try
            {
                // The collection is built before the finally block closes the database.
                return GeocacheTypeTable.getAllGeocacheTypes(database);
            }
            finally
            {
                database.close();
            }
        }
    }

    public static void saveSouvenirs(Collection<Souvenir> souvenirs)
    {
        if (souvenirs == null)
            throw new NullPointerException("souvenirs is null");
        synchronized (lock)
        {
            SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            try
            {
                SouvenirTable.putSouvenirs(database, souvenirs);
            }
            finally
            {
                database.close();
            }
        }
    }

    /**
     * Looks up the AttributeType with the given id through AttributeTypeTable.
     */
    public static AttributeType getGeocache(int id)
    {
        synchronized (lock)
        {
            SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            try
            {
                return AttributeTypeTable.getAttributeType(database, id);
            }
            finally
            {
                database.close();
            }
        }
    }

    public static Collection<AttributeType> getGeocaches()
    {
        synchronized (lock)
        {
            SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READONLY);
            try
            {
                return AttributeTypeTable.getAllAttributeTypes(database);
            }
            finally
            {
                database.close();
            }
        }
    }

    /**
     * Writes under the lock with a read-write open; both key and value must be non-null.
     */
    public static void putSetting(String key, String value)
    {
        if (key == null)
            throw new NullPointerException("key is null");
        if (value == null)
            throw new NullPointerException("value is null");
        synchronized (lock)
        {
            SQLiteDatabase database = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            try
            {
                FactsTable.putFact(database, key, value);
            }
            finally
            {
                database.close();
            }
        }
    }

    public static void upgradeDatabase()
    {
        String name = "System";
        File file = GEOApplication.getInstance().getDatabasePath(name);
        // Unlike openDatabase, this creates the file if it does not exist yet.
        SQLiteDatabase database = SQLiteDatabase.openOrCreateDatabase(file, null);
        try
        {
            DatabaseMigration[] migrations = new DatabaseMigration[]
                    {
                            new AttributeTypeTable(database),
                            new FactsTable(database),
                            new GeocacheTypeTable(database),
                            new SouvenirTable(database)
                    };

            // Tables are created in array order on every run, before any upgrade step.
            for (DatabaseMigration migration : migrations)
                migration.createTables();

            // Run every table's upgrade step from the stored version up to the app's version
            int lastVersion = database.getVersion();
            int currentVersion = GEOApplication.getVersionCode();
            // The bound is inclusive. With a stored version of 0 and version code 3, each helper
            // gets 0, 1, 2 and 3 in array order. A stored version above the code skips the loop.
            while (lastVersion <= currentVersion)
            {
                for (DatabaseMigration migration : migrations)
                    migration.upgradeTables(lastVersion);
                lastVersion++;
            }
            // Records the app's version code, so the next run starts its steps from this value.
            database.setVersion(currentVersion);
        }
        finally
        {
            database.close();
        }
    }
}
