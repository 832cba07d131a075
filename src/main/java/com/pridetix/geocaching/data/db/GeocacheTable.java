/*
 * Stores and loads geocaches in the Geocache table and drives the related tables that hold a
 * geocache's logs, photos, trackables, waypoints, attributes and owner profile. saveGeocache
 * writes the main row and then every related table inside one transaction. saveGeocaches and
 * deleteOlderThan wrap repeated calls in an outer transaction, so a batch commits or rolls back as
 * a whole. loadGeocache reads either the SHORT_COLUMNS subset through fromCursor, or every column
 * plus the related rows; owner profiles come from the user database and cache types from the app
 * database. The SaveTimestamp written on each save is what deleteOlderThan ranks by.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.database.DateUtils;
import com.pridetix.geocaching.attribute.GeocacheTypeTable;
import com.pridetix.geocaching.model.ContainerType;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheBuilder;

import java.util.Collection;
import java.util.Date;

public class GeocacheTable extends DatabaseMigration
{
    /**
     * Columns read by the full load. SaveTimestamp is absent because it is only written and used
     * for pruning, and is never mapped onto the model.
     */
    private static final String[] ALL_COLUMNS = {
            "AccountId",
            "GeocacheCode",
            "CanBeFavoritedByUser",
            "ContainerType",
            "CountryName",
            "CountryId",
            "DateCreated",
            "DateLastUpdate",
            "DateLastVisited",
            "Difficulty",
            "EncodedHints",
            "FavoritePoints",
            "GeocacheNote",
            "Guid",
            "Id",
            "IsArchived",
            "IsAvailable",
            "IsFavorite",
            "IsFound",
            "IsLocked",
            "IsPremium",
            "Latitude",
            "LongDescription",
            "LongDescriptionIsHtml",
            "Longitude",
            "Name",
            "Owner",
            "PlacedBy",
            "UTCPlaceDate",
            "Terrain",
            "Type",
            "State",
            "ShortDescription",
            "ShortDescriptionIsHtml",
            "StateId",
            "Url" };

    /**
     * The subset read by the quick load and by fromCursor, which touches exactly these columns.
     * The code column is table-qualified so that the projection stays unambiguous in a query that
     * joins Geocache with another table that also has a GeocacheCode column.
     */
    static final String[] SHORT_COLUMNS = {
            "Geocache.GeocacheCode",
            "ContainerType",
            "DateCreated",
            "Difficulty",
            "FavoritePoints",
            "IsArchived",
            "IsAvailable",
            "IsFavorite",
            "IsFound",
            "IsLocked",
            "IsPremium",
            "Latitude",
            "Longitude",
            "Name",
            "Owner",
            "PlacedBy",
            "Terrain",
            "Type" };


    /**
     * The handle goes to the migration base, which createTables and upgradeTables reach through
     * the database field.
     */
    public GeocacheTable(SQLiteDatabase db)
    {
        super(db);
    }


    @Override
    public final void createTables()
    {
        // IF NOT EXISTS makes repeated calls do nothing once the table exists. GeocacheCode is the
        // primary key, so a replace with an existing code deletes the old row and inserts the new
        // one; this is why saveGeocache supplies every column each time.
        database.execSQL("CREATE TABLE IF NOT EXISTS Geocache("
                + "AccountId INTEGER,"
                + "CanBeFavoritedByUser BOOLEAN,"
                + "ContainerType INTEGER,"
                + "CountryName STRING,"
                + "CountryId INTEGER,"
                + "DateCreated TEXT,"
                + "DateLastUpdate TEXT,"
                + "DateLastVisited TEXT,"
                + "Difficulty REAL,"
                + "EncodedHints STRING,"
                + "FavoritePoints INTEGER,"
                + "GeocacheCode TEXT PRIMARY KEY,"
                + "GeocacheNote STRING,"
                + "Guid STRING,"
                + "Id INTEGER,"
                + "IsArchived BOOLEAN,"
                + "IsAvailable BOOLEAN,"
                + "IsFavorite BOOLEAN,"
                + "IsFound BOOLEAN,"
                + "IsLocked BOOLEAN,"
                + "IsPremium BOOLEAN,"
                + "Latitude REAL,"
                + "LongDescription STRING,"
                + "LongDescriptionIsHtml BOOLEAN,"
                + "Longitude REAL,"
                + "Name STRING,"
                + "Owner INTEGER,"
                + "PlacedBy STRING,"
                + "SaveTimestamp INTEGER,"
                + "ShortDescription STRING,"
                + "ShortDescriptionIsHtml BOOLEAN,"
                + "State STRING,"
                + "StateId STRING,"
                + "Terrain REAL,"
                + "Type INTEGER,"
                + "Url STRING,"
                + "UTCPlaceDate STRING"
                + ")");

    }

    /**
     * Empty, so an upgrade from any oldVersion leaves the Geocache table as createTables made it.
     */
    @Override
    public final void upgradeTables(int oldVersion)
    {
        // no model upgrades yet
    }


    /**
     * Builds a lightweight Geocache from a row that holds at least the SHORT_COLUMNS fields, and
     * reads no column outside that set. Owner is stored as a member id and resolved through
     * UserProfileTable in userDb, while Type is an id resolved against appDb, so both databases
     * are needed.
     */
    static Geocache fromCursor(SQLiteDatabase userDb, SQLiteDatabase appDb, Cursor cursor)
    {
        GeocacheBuilder builder = new GeocacheBuilder();

        builder.setCacheCode(getString(cursor, "GeocacheCode"));
        builder.setContainerType(ContainerType.fromId(getLong(cursor, "ContainerType")));
        builder.setDateCreated(getDate(cursor, "DateCreated"));
        builder.setDifficulty(getDouble(cursor, "Difficulty"));
        builder.setFavoritePoints(getInt(cursor, "FavoritePoints"));
        builder.setArchived(getBoolean(cursor, "IsArchived"));
        builder.setAvailable(getBoolean(cursor, "IsAvailable"));
        builder.setFavorite(getBoolean(cursor, "IsFavorite"));
        builder.setFound(getBoolean(cursor, "IsFound"));
        builder.setLocked(getBoolean(cursor, "IsLocked"));
        builder.setPremium(getBoolean(cursor, "IsPremium"));
        builder.setLatitude(getDouble(cursor, "Latitude"));
        builder.setLongitude(getDouble(cursor, "Longitude"));
        builder.setName(getString(cursor, "Name"));
        builder.setOwner(UserProfileTable.loadUserProfile(userDb, getLong(cursor, "Owner")));
        builder.setPlacedBy(getString(cursor, "PlacedBy"));
        builder.setTerrain(getDouble(cursor, "Terrain"));
        builder.setCacheType(GeocacheTypeTable.getGeocacheType(appDb, getLong(cursor, "Type")));

        return builder.getGeocache();
    }

    /**
     * Returns null when no row has the code. With quiet set, only SHORT_COLUMNS are read and no
     * related table is queried. Otherwise every column is read, and logs, trackables, attributes,
     * waypoints and photos are loaded from their own tables. userDb and geocacheCode are checked
     * in both branches; appDb is passed on to the type lookup without a check.
     */
    public static Geocache loadGeocache(SQLiteDatabase userDb, SQLiteDatabase appDb, String geocacheCode, boolean quiet)
    {
        Geocache geocache = null;
        Cursor cursor;

        if (quiet)
        {
            if (userDb == null)
            {
                throw new RuntimeException("readableDb is null");
            }

            if (geocacheCode == null)
            {
                throw new RuntimeException("geocacheCode is null");
            }

            String[] args = { geocacheCode };
            // The code is bound as a selection argument, so it is never spliced into the SQL text.
            cursor = userDb.query("Geocache", SHORT_COLUMNS, "GeocacheCode= ?", args, null, null, null);

            // GeocacheCode is the primary key, so at most one row matches and only the first is
            // read.
            if (cursor.moveToFirst())
            {
                geocache = fromCursor(userDb, appDb, cursor);
            }

            cursor.close();
        }
        else
        {
            if (userDb == null)
            {
                throw new RuntimeException("readableDb is null");
            }

            if (geocacheCode == null)
            {
                throw new RuntimeException("geocacheCode is null");
            }

            String[] args = { geocacheCode };

            cursor = userDb.query("Geocache", ALL_COLUMNS, "GeocacheCode= ?", args, null, null, null);

            if (cursor.moveToFirst())
            {
                GeocacheBuilder builder = new GeocacheBuilder();
                // The trackable table is opened with the Public scope, the same scope saveGeocache
                // and deleteGeocache use, so this load reads the rows those calls write and
                // remove.
                TrackableTable trackableTable = new TrackableTable(userDb, TrackableScope.Public);

                builder.setAccountId(getInt(cursor, "AccountId"));
                builder.setCacheCode(getString(cursor, "GeocacheCode"));
                builder.setCanBeFavorited(getBoolean(cursor, "CanBeFavoritedByUser"));
                builder.setContainerType(ContainerType.fromId(getLong(cursor, "ContainerType")));
                builder.setCountryId(getInt(cursor, "CountryId"));
                builder.setCountryName(getString(cursor, "CountryName"));
                builder.setDateCreated(getDate(cursor, "DateCreated"));
                builder.setDateLastUpdate(getDate(cursor, "DateLastUpdate"));
                builder.setDateLastVisited(getDate(cursor, "DateLastVisited"));
                builder.setDifficulty(getDouble(cursor, "Difficulty"));
                builder.setEncodedHints(getString(cursor, "EncodedHints"));
                builder.setFavoritePoints(getInt(cursor, "FavoritePoints"));
                builder.setGuid(getString(cursor, "Guid"));
                builder.setId(getLong(cursor, "Id"));
                builder.setArchived(getBoolean(cursor, "IsArchived"));
                builder.setAvailable(getBoolean(cursor, "IsAvailable"));
                builder.setFavorite(getBoolean(cursor, "IsFavorite"));
                builder.setFound(getBoolean(cursor, "IsFound"));
                builder.setLocked(getBoolean(cursor, "IsLocked"));
                builder.setLongDescriptionIsHtml(getBoolean(cursor, "LongDescriptionIsHtml"));
                builder.setPremium(getBoolean(cursor, "IsPremium"));
                builder.setShortDescriptionIsHtml(getBoolean(cursor, "ShortDescriptionIsHtml"));

                builder.setLatitude(getDouble(cursor, "Latitude"));

                builder.setGeocacheLogs(GeocacheLogTable.getLogsForGeocache(userDb, geocacheCode));

                builder.setLongDescription(getString(cursor, "LongDescription"));
                builder.setLongitude(getDouble(cursor, "Longitude"));
                builder.setName(getString(cursor, "Name"));
                builder.setGeocacheNote(getString(cursor, "GeocacheNote"));
                builder.setOwner(UserProfileTable.loadUserProfile(userDb, getLong(cursor, "Owner")));
                builder.setPlacedBy(getString(cursor, "PlacedBy"));
                builder.setShortDescription(getString(cursor, "ShortDescription"));
                builder.setState(getString(cursor, "State"));
                builder.setStateId(getInt(cursor, "StateId"));
                builder.setTerrain(getDouble(cursor, "Terrain"));
                builder.setTrackables(trackableTable.loadTrackablesForGeocache(geocacheCode));
                builder.setCacheType(GeocacheTypeTable.getGeocacheType(appDb, getLong(cursor, "Type")));
                builder.setUrl(getString(cursor, "Url"));
                builder.setUtcPlaceDate(getDate(cursor, "UTCPlaceDate"));

                builder.setAttributes(AttributeTable.getAttributes(userDb, geocacheCode));
                builder.setAdditionalWaypoints(WaypointTable.getByGeocacheCode(userDb, geocacheCode));
                builder.setGeocacheLogs(GeocacheLogTable.getLogsForGeocache(userDb, geocacheCode));
                builder.setTrackables(trackableTable.loadTrackablesForGeocache(geocacheCode));
                builder.setImages(PhotoTable.loadPhotosForGeocache(userDb, geocacheCode));

                geocache = builder.getGeocache();
            }

            cursor.close();
        }

        return geocache;
    }

    /**
     * Writes the Geocache row and then each related table in one transaction. The helpers begin
     * their own transactions, which nest inside this one. If any step throws, the endTransaction
     * in finally runs without the success mark, and every write from this call is rolled back.
     * getContainerType, getCacheType and getOwner must return non-null values, because their ids
     * are read directly.
     */
    public static void saveGeocache(SQLiteDatabase writableDb, Geocache geocache)
    {
        if (writableDb == null)
        {
            throw new RuntimeException("writableDb is null");
        }

        if (geocache == null)
        {
            throw new NullPointerException("geocache is null");
        }

        writableDb.beginTransaction();

        try
        {
            ContentValues values = new ContentValues();

            // The platform binds the Boolean values put into this ContentValues as 1 or 0.
            values.put("AccountId", geocache.getAccountId());
            values.put("GeocacheCode", geocache.getCacheCode());
            values.put("CanBeFavoritedByUser", geocache.isCanBeFavorited());
            values.put("ContainerType", geocache.getContainerType().getTypeId());
            values.put("CountryName", geocache.getCountryName());
            values.put("CountryId", geocache.getCountryId());
            values.put("DateCreated", DateUtils.toMillisString(geocache.getDateCreated()));
            values.put("DateLastUpdate", DateUtils.toMillisString(geocache.getDateLastUpdate()));
            values.put("DateLastVisited", DateUtils.toMillisString(geocache.getDateLastVisited()));
            values.put("Difficulty", geocache.getDifficulty());
            values.put("EncodedHints", geocache.getEncodedHints());
            values.put("FavoritePoints", geocache.getFavoritePoints());
            values.put("Guid", geocache.getGuid());
            values.put("GeocacheNote", geocache.getGeocacheNote());
            values.put("Id", geocache.getId());
            values.put("IsArchived", geocache.isArchived());
            values.put("IsAvailable", geocache.isAvailable());
            values.put("IsFavorite", geocache.isFavorite());
            values.put("IsFound", geocache.isFound());
            values.put("IsLocked", geocache.isLocked());
            values.put("IsPremium", geocache.isPremium());
            values.put("Latitude", geocache.getLatitude());
            values.put("LongDescription", geocache.getLongDescription());
            values.put("LongDescriptionIsHtml", geocache.isLongDescriptionIsHtml());
            values.put("Longitude", geocache.getLongitude());
            values.put("Name", geocache.getName());
            // Only the owner's member id is stored in this row. The profile itself is written
            // further down by UserProfileTable.saveUserProfile.
            values.put("Owner", geocache.getOwner().getMemberId());
            values.put("PlacedBy", geocache.getPlacedBy());
            // Stamped with the current time on every save. Saving a geocache again moves it to the
            // newest end of the ranking that deleteOlderThan uses.
            values.put("SaveTimestamp", DateUtils.toMillisString(new Date()));
            values.put("UTCPlaceDate", DateUtils.toMillisString(geocache.getUtcPlaceDate()));
            values.put("Terrain", geocache.getTerrain());
            values.put("Type", geocache.getCacheType().getTypeId());
            values.put("State", geocache.getState());
            values.put("ShortDescription", geocache.getShortDescription());
            values.put("ShortDescriptionIsHtml", geocache.isShortDescriptionIsHtml());
            values.put("StateId", geocache.getStateId());
            values.put("Url", geocache.getUrl());

            // replace turns a repeated save of the same code into an overwrite of the whole row.
            writableDb.replace("Geocache", null, values);

            AttributeTable.saveAttributes(writableDb, geocache);
            GeocacheLogTable.saveLogs(writableDb, geocache.getGeocacheLogs());

            if (writableDb == null)
            {
                throw new NullPointerException("writableDb is null");
            }

            if (geocache == null)
            {
                throw new NullPointerException("geocache is null");
            }

            // Each related set is saved to its own table, and then linked to this geocache code
            // through its join table. Logs, photos, trackables and waypoints all follow that
            // pattern.
            GeocacheToLogTable.saveLogs(writableDb, geocache.getCacheCode(), geocache.getGeocacheLogs());
            PhotoTable.savePhotos(writableDb, geocache.getImages());
            GeocachePhotoTable.savePhotos(writableDb, geocache);
            UserProfileTable.saveUserProfile(writableDb, geocache.getOwner());
            // Uses the same Public scope as loadGeocache and deleteGeocache.
            TrackableTable trackableTable = new TrackableTable(writableDb, TrackableScope.Public);
            trackableTable.saveTrackables(writableDb, geocache.getTrackables());
            GeocacheTrackableTable.saveTrackables(writableDb, geocache);
            WaypointTable.saveAll(writableDb, geocache.getAdditionalWaypoints());
            GeocacheWaypointTable.saveWaypoints(writableDb, geocache);

            writableDb.setTransactionSuccessful();
        }
        finally
        {
            writableDb.endTransaction();
        }
    }

    /**
     * All geocaches are saved in one outer transaction, so each nested saveGeocache commits only
     * with the batch. An exception from any item rolls back the items already written. A null
     * element reaches saveGeocache and throws there.
     */
    public static void saveGeocaches(SQLiteDatabase writableDb ,Collection<Geocache> geocacheList)
    {
        if (writableDb == null)
        {
            throw new RuntimeException("writableDb is null");
        }

        if (geocacheList == null)
        {
            throw new NullPointerException("geocacheList is null");
        }

        writableDb.beginTransaction();

        try
        {
            for (Geocache geocache : geocacheList)
            {
                saveGeocache(writableDb, geocache);
            }

            writableDb.setTransactionSuccessful();
        }
        finally
        {
            writableDb.endTransaction();
        }
    }

    /**
     * Deletes every geocache except the ten most recently saved among those whose SaveTimestamp is
     * later than limit. Example: with 15 rows saved after limit and 5 before, the subquery keeps
     * the 10 newest of the 15. The remaining 5 of those and the 5 older rows, 10 in total, are
     * deleted. If no row is newer than limit, the subquery is empty and every geocache is deleted.
     * limit must be non-null.
     */
    public static void deleteOlderThan(SQLiteDatabase writableDb, Date limit)
    {
        Cursor query = writableDb.query(
                "Geocache",
                new String[] { "GeocacheCode" }, // columns
                "GeocacheCode NOT IN (SELECT GeocacheCode FROM Geocache WHERE SaveTimestamp > ? ORDER BY SaveTimestamp DESC LIMIT ?)",
                new String[] { Long.toString(limit.getTime()), Integer.toString(10)
                }, // args
                null, null, null);

        // Each deleteGeocache opens a nested transaction inside this one, so all the deletions
        // commit together or not at all.
        writableDb.beginTransaction();

        try
        {
            while (query.moveToNext())
            {
                deleteGeocache(writableDb, query.getString(0));
            }

            writableDb.setTransactionSuccessful();
        }
        finally
        {
            // The cursor is closed before the transaction ends, whether or not a delete threw.
            query.close();
            writableDb.endTransaction();
        }
    }

    /**
     * True when a row has the code; the primary key allows at most one.
     */
    public static boolean exists(SQLiteDatabase db, String geocacheCode)
    {
        Cursor cursor = db.query("Geocache", new String[] { "GeocacheCode" }, "GeocacheCode= ?",
                new String[] { geocacheCode }, null, null, null);

        boolean exists = cursor.moveToFirst();
        cursor.close();

        return exists;
    }

    /**
     * Changes only the two favorite columns and leaves SaveTimestamp as it is. Returns true only
     * when exactly one row changed. With the code as primary key, the count is 1 for a stored
     * geocache and 0 otherwise, so false means the geocache is not stored. Runs without a
     * transaction of its own.
     */
    public static boolean updateFavorite(
            SQLiteDatabase writableDb,
            String geocacheCode,
            boolean favorite,
            int favoritePoints)
    {
        if (writableDb == null)
        {
            throw new RuntimeException("writableDb is null");
        }

        boolean result = false;

        ContentValues contentValues = new ContentValues();

        contentValues.put("FavoritePoints", favoritePoints);
        contentValues.put("IsFavorite", favorite);

        int count = writableDb.update(
                "Geocache",
                contentValues,
                "GeocacheCode=?",
                new String[] { geocacheCode });

        if (1 == count)
        {
            result = true;
        }

        return result;
    }

    /**
     * Returns true when the Geocache row existed and was removed. Dependent rows are deleted even
     * when no Geocache row matches. Everything runs in one transaction, so a failure in any step
     * leaves every table unchanged.
     */
    public static boolean deleteGeocache(SQLiteDatabase writableDb, String geocacheCode)
    {
        if (writableDb == null)
        {
            throw new NullPointerException("db is null");
        }

        if (geocacheCode == null)
        {
            throw new NullPointerException("geocacheCode is null");
        }

        boolean deleted = false;

        writableDb.beginTransaction();

        try
        {
            // remove dependent rows first
            AttributeTable.deleteAttributes(writableDb, geocacheCode);
            GeocacheLogTable.deleteLogsForGeocache(writableDb, geocacheCode);
            PhotoTable.deletePhotosForGeocache(writableDb, geocacheCode);
            new TrackableTable(writableDb, TrackableScope.Public).deleteForGeocache(geocacheCode);
            WaypointTable.deleteForGeocache(writableDb, geocacheCode);

            int count = writableDb.delete("Geocache", "GeocacheCode=?", new String[] { geocacheCode });

            if (count != 0)
            {
                deleted = true;
            }

            // Called only after the Geocache row is deleted, so the owner id that row held is no
            // longer in the table when orphaned profiles are removed.
            UserProfileTable.deleteOrphanedProfiles(writableDb);

            writableDb.setTransactionSuccessful();
        }
        finally
        {
            writableDb.endTransaction();
        }

        return deleted;
    }
}
