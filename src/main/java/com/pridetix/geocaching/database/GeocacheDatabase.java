/*
 * Keeps one per-user SQLite file of geocaches, logs, waypoints, groups, trackables and souvenirs,
 * works out where that file lives from a DatabaseLocation, and brings its schema up to the app's
 * version code before use. The data methods share one pattern: check arguments, take the
 * class-wide LOCK, open a fresh connection to the resolved file, do the work, and close the
 * connection in a finally block. Some reads also open a read-only SystemDatabase connection.
 * Connections are never kept between calls, so no call order is needed after construction, which
 * runs the schema migration. The three methods that remove group memberships then delete every
 * geocache row left in no group.
 */
package com.pridetix.geocaching.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.util.Log;

import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.data.db.AttributeTable;
import com.pridetix.geocaching.data.db.GeocacheGroupTable;
import com.pridetix.geocaching.data.db.GeocacheLogTable;
import com.pridetix.geocaching.data.db.GeocacheToLogTable;
import com.pridetix.geocaching.data.db.GeocachePhotoTable;
import com.pridetix.geocaching.data.db.GeocacheTable;
import com.pridetix.geocaching.data.db.GeocacheTrackableTable;
import com.pridetix.geocaching.data.db.GeocacheWaypointTable;
import com.pridetix.geocaching.data.db.LogPhotoTable;
import com.pridetix.geocaching.data.db.PendingLogTable;
import com.pridetix.geocaching.data.db.PendingTrackableLogTable;
import com.pridetix.geocaching.data.db.PhotoTable;
import com.pridetix.geocaching.data.db.SentGeocacheLogTable;
import com.pridetix.geocaching.data.db.SouvenirTable;
import com.pridetix.geocaching.data.db.TrackableLogLinkTable;
import com.pridetix.geocaching.data.db.TrackableLogTable;
import com.pridetix.geocaching.data.db.TrackableScope;
import com.pridetix.geocaching.data.db.TrackableTable;
import com.pridetix.geocaching.data.db.TrackableToPhotoTable;
import com.pridetix.geocaching.data.db.UserProfileTable;
import com.pridetix.geocaching.data.db.WaypointTable;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.model.Waypoint;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import roboguice.util.Ln;

/**
 * An SQLite database for storing geocaches.
 */
@SuppressWarnings({"UnusedDeclaration", "TryFinallyCanBeTryWithResources", "deprecation", "resource", "ResultOfMethodCallIgnored"})
public final class GeocacheDatabase {
    // One static monitor shared by all instances, so migration, cache pruning and each
    // open-query-close sequence in the process run one at a time. No two connections from this
    // class touch a file at once.
    private static final Object LOCK = new Object();
    // Resolved to a file again on every open, so with Current a change to the saved setting moves
    // later calls to the new file. Only getWaypoints changes it, and only for the length of one
    // open.
    private DatabaseLocation location;

    // Defaults to Current, which follows the location saved in AppSettings at each open instead of
    // fixing it now.
    public GeocacheDatabase() {
        this(DatabaseLocation.Current);
    }

    public GeocacheDatabase(final DatabaseLocation location) {
        this.location = location;
        // Creating or upgrading the schema here lets later methods assume the tables exist; for
        // Cache it also prunes old geocaches through getDatabaseFile.
        GeocacheDatabase.migrateSchema(getDatabaseFile(location));
    }

    // Maps a location to the current user's file, named by the user's guid plus ".db", so each
    // signed-in user gets a separate file. Resolving can have side effects: External may fall back
    // to Memory and save that choice, and Cache migrates and prunes the file.
    public static File getDatabaseFile(final DatabaseLocation location) {
        final File file;
        final Context context = GEOApplication.getInstance();
        final String dbName = CurrentUser.getUserGuid() + ".db";

        switch (location) {
            case External:
                String sdCardState = Environment.getExternalStorageState();
                boolean writableMounted = Environment.MEDIA_MOUNTED.equals(sdCardState);

                // Only MEDIA_MOUNTED counts as usable. Read-only or missing storage saves Memory
                // as the new setting, so later Current lookups stop trying external storage, and
                // then resolves again as Memory.
                if (!writableMounted) {
                    Log.e(GEOApplication.getLogTag(), "No writable mounted media; reverting to internal app storage.");
                    AppSettings.setDatabaseLocation(context, DatabaseLocation.Memory);
                    file = getDatabaseFile(DatabaseLocation.Memory);
                } else {
                    // The file sits in a Geocaching folder at the root of external storage.
                    file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Geocaching/" + dbName);
                }

                break;
            case Memory:
                // getDatabasePath puts the file in the app's private databases directory.
                file = context.getDatabasePath(dbName);

                break;
            case Cache:
                file = new File(context.getCacheDir(), dbName);
                // The cache-dir file may be new, so the schema is created before the delete below
                // touches GeocacheTable.
                migrateSchema(file);
                // This block runs on every resolution of a Cache location, including each
                // openDatabase call, so cached geocaches older than one day are dropped before
                // each operation. The monitor is reentrant, so calling this while LOCK is already
                // held is allowed.
                synchronized (LOCK) {
                    final Date now = new Date();
                    // 86400000 ms is 24 × 60 × 60 × 1000, so the cutoff is exactly 24 hours before
                    // now.
                    final Date oneDayAgo = new Date(now.getTime() - 86400000L);
                    // A short-lived connection used only for the prune; the finally closes it even
                    // if the delete throws.
                    final SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);

                    try {
                        GeocacheTable.deleteOlderThan(db, oneDayAgo);
                    } finally {
                        db.close();
                    }
                }


                break;
            case Current:
                // Reads the saved setting and resolves that location instead.
                file = getDatabaseFile(AppSettings.getDatabaseLocation(context));
                break;
            default:
                // Any other value returns null. The callers here use the result directly, so only
                // the four listed locations give a usable file.
                file = null;
                break;
        }

        return file;
    }

    // Brings the file's schema to the app's version code. SQLite's user_version, read through
    // getVersion, records which version the tables match.
    private static void migrateSchema(File file) {
        synchronized (LOCK) {
            // openOrCreateDatabase creates the file when it is missing, which is how a first run
            // reaches the version-0 branch below. A failure here is outside the try, so it
            // propagates to the caller.
            final SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);

            try {
                // Already at the current version code, so there is nothing to do; the finally
                // still closes the connection.
                if (db.getVersion() == GEOApplication.getVersionCode())
                    return;

                // A fresh file reports version 0, so 0 means every table is built from scratch
                // rather than upgraded.
                boolean upgrade = db.getVersion() == 0;

                // All 21 table migrators, with trackables listed twice, once per scope. They run
                // in array order, which fixes the order of table changes within each step.
                final DatabaseMigration[] migrations = new DatabaseMigration[]{
                        new AttributeTable(db),
                        new SouvenirTable(db),
                        new GeocacheLogTable(db),
                        new GeocacheTable(db),
                        new PendingLogTable(db),
                        new PendingTrackableLogTable(db),
                        new PhotoTable(db),
                        new SentGeocacheLogTable(db),
                        new TrackableTable(db, TrackableScope.Mine),
                        new TrackableTable(db, TrackableScope.Public),
                        new UserProfileTable(db),
                        new WaypointTable(db),
                        new GeocacheGroupTable(db),
                        new GeocacheToLogTable(db),
                        new GeocachePhotoTable(db),
                        new LogPhotoTable(db),
                        new GeocacheTrackableTable(db),
                        new GeocacheWaypointTable(db),
                        new TrackableLogTable(db),
                        new TrackableLogLinkTable(db),
                        new TrackableToPhotoTable(db),

                };

                // Create tables, or upgrade sequentially from the user's previous version.
                if (upgrade) {
                    // New databases get the current layout directly, and upgradeTables is never
                    // called for them.
                    for (final DatabaseMigration migration : migrations)
                        migration.createTables();
                } else {
                    // Every version step after the stored one is replayed in turn. A stored 5 and
                    // an app code of 7 gives ver 6, then 7, each passing through all 21 migrators.
                    // If the stored version is above the app code, the loop runs zero times and
                    // setVersion lowers the stored version to the app code.
                    final int fromVersion = db.getVersion() + 1;
                    final int toVersion = GEOApplication.getVersionCode();

                    for (int ver = fromVersion; ver <= toVersion; ver++) {
                        for (final DatabaseMigration migration : migrations) {
                            migration.upgradeTables(ver);
                        }
                    }
                }

                // Upgrade (or initiate) the version property in the database.
                db.setVersion(GEOApplication.getVersionCode());
                Ln.d("Set db version to " + GEOApplication.getVersionCode());
            } catch (Exception e) {
                // A failure during the version check or the migration steps is logged and
                // swallowed. setVersion is then skipped and the stored version stays, so the next
                // migrateSchema call runs the same steps again.
                Ln.d("Something went wrong: " + e);
            } finally {
                db.close();
            }
        }
    }

    // Resolves the file on every call, so a Current location picks up setting changes and a Cache
    // location runs the one-day prune each time. The caller must close the returned connection.
    private SQLiteDatabase openDatabase(final int flag) {
        return SQLiteDatabase.openDatabase(getDatabaseFile(location).getPath(), null, flag);
    }


    // Returns the count reported by PendingTrackableLogTable.deleteLog. trackableCode is required,
    // while geocacheCode is passed on as given, null included.
    public final int deletePendingTrackableLog(final String geocacheCode,
                                               final String trackableCode,
                                               final long logTypeId) {
        if (trackableCode == null)
            throw new RuntimeException("trackableCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                return PendingTrackableLogTable.deleteLog(writableDb, geocacheCode, trackableCode, logTypeId);
            } finally {
                writableDb.close();
            }
        }
    }

    // Needs both the user file and the read-only system database. The flag is inverted because
    // loadGeocache's last argument asks it to skip logs, so includeLogs=true passes false.
    public final Geocache getGeocache(final String geocacheCode, final boolean includeLogs) {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);
            final SQLiteDatabase readableSystemDb = SystemDatabase.openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return GeocacheTable.loadGeocache(userDb, readableSystemDb, geocacheCode, !includeLogs);
            } finally {
                // Both connections close, in reverse order of opening, even if loading throws.
                readableSystemDb.close();
                userDb.close();
            }
        }
    }

    public final void markSouvenirViewed(final int souvenirId) {
        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                SouvenirTable.markViewed(writableDb, souvenirId);
            } finally {
                writableDb.close();
            }
        }
    }

    // Removes the log from GeocacheLogTable first, then its SentGeocacheLog entry with the same
    // Id. The two deletes are separate statements with no shared transaction.
    public final void deleteSentLog(final long logId) {
        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheLogTable.deleteLog(writableDb, logId);

                if (writableDb == null)
                    throw new RuntimeException("db is null");

                writableDb.delete("SentGeocacheLog", "Id=?", new String[]{Long.toString(logId)});
            } finally {
                writableDb.close();
            }
        }
    }

    // Saves the waypoint without linking it to any geocache; saveWaypointForGeocache also writes
    // that link.
    public final void saveWaypoint(final Waypoint waypoint) {
        if (waypoint == null)
            throw new NullPointerException("waypoint is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                WaypointTable.save(writableDb, waypoint);
            } finally {
                writableDb.close();
            }
        }
    }

    // Saves the waypoint and its GeocacheToWaypoint link in one transaction, so either both rows
    // change or neither does.
    public final void saveWaypointForGeocache(final Waypoint waypoint,
                                              final String geocacheCode) {
        if (waypoint == null)
            throw new RuntimeException("waypoint is null");

        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            writableDb.beginTransaction();

            try {
                WaypointTable.save(writableDb, waypoint);
                // The guid is read after save, so a guid set during WaypointTable.save is the one
                // linked. A null guid throws, and the transaction rolls back because
                // setTransactionSuccessful is never reached.
                String guid = waypoint.getGuid();

                if (writableDb == null)
                    throw new NullPointerException("db is null");

                if (geocacheCode == null)
                    throw new NullPointerException("geocacheCode is null");

                if (guid == null)
                    throw new NullPointerException("waypointGuid is null");

                ContentValues values = new ContentValues();
                values.put("GeocacheCode", geocacheCode);
                values.put("WaypointGuid", guid);
                // replace inserts the row or overwrites a conflicting one, so saving the same
                // waypoint again for a cache does not fail on a duplicate link.
                writableDb.replace("GeocacheToWaypoint", null, values);
                writableDb.setTransactionSuccessful();
            } finally {
                // endTransaction commits only if setTransactionSuccessful ran; any exception above
                // leaves the transaction unmarked, and it rolls back.
                writableDb.endTransaction();
                writableDb.close();
            }
        }
    }

    public final void saveGeocache(final Geocache geocache) {
        if (geocache == null)
            throw new RuntimeException("geocache is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheTable.saveGeocache(writableDb, geocache);
            } finally {
                writableDb.close();
            }
        }
    }

    // Stores a log the user has sent: the log row, its photos, and a SentGeocacheLog row mapping
    // the log Id to the geocache code.
    public final void saveSentLog(final GeocacheLog log,
                                  final String geocacheCode) {
        if (log == null)
            throw new NullPointerException("log is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            // The outer transaction wraps the log, photo and sent-entry writes, so a failure in
            // any of them leaves none of them stored.
            writableDb.beginTransaction();

            try {
                GeocacheLogTable.saveLog(writableDb, log);
                LogPhotoTable.savePhotos(writableDb, log);

                // Nested transaction for the sent-log entry.
                try {
                    // Android nests this inside the outer transaction. If the inner one ended
                    // without success, the outer one would roll back too; an exception here also
                    // skips the outer setTransactionSuccessful.
                    writableDb.beginTransaction();
                    ContentValues values = new ContentValues();
                    values.put("Id", log.getId());
                    values.put("GeocacheCode", geocacheCode);
                    // replace keeps one SentGeocacheLog row per Id, so saving the same log again
                    // updates its geocache code instead of failing.
                    writableDb.replace("SentGeocacheLog", null, values);
                    writableDb.setTransactionSuccessful();
                } finally {
                    writableDb.endTransaction();
                }

                // Reached only when every step above succeeded, which is what lets the outer
                // endTransaction commit.
                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
                writableDb.close();
            }
        }
    }

    public final void savePendingLog(final PendingLog pendingLog) {
        if (pendingLog == null)
            throw new RuntimeException("pendingLog is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                PendingLogTable.savePendingLog(writableDb, pendingLog);
            } finally {
                writableDb.close();
            }
        }
    }

    public final void saveTrackableLog(final PendingTrackableLog pendingLog) {
        if (pendingLog == null)
            throw new RuntimeException("pendingLog is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                PendingTrackableLogTable.saveLog(writableDb, pendingLog);
            } finally {
                writableDb.close();
            }
        }
    }

    public final void saveGeocacheGroup(final String geocacheCode,
                                        final String groupName) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        if (groupName == null)
            throw new NullPointerException("groupName is null");

        synchronized (LOCK) {
            final SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheGroupTable.addToGroup(db, geocacheCode, groupName);
            } finally {
                db.close();
            }
        }
    }

    // Writes the log rows and then the geocache-to-log links in two helper calls that share no
    // transaction here. An exception in the second call does not undo the first.
    public final void saveGeocacheLogs(final String geocacheCode,
                                       final Collection<GeocacheLog> geocachesLogs) {
        if (geocachesLogs == null)
            throw new RuntimeException("geocachesLogs is null");

        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheLogTable.saveLogs(writableDb, geocachesLogs);
                GeocacheToLogTable.saveLogs(writableDb, geocacheCode, geocachesLogs);
            } finally {
                writableDb.close();
            }
        }
    }

    // foundDictateId is passed unchanged to GeocacheTable.updateFavorite along with the favorite
    // flag.
    public final void setGeocacheFlag(final String geocacheCode,
                                      final boolean favorite,
                                      final int foundDictateId) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode must not be null");

        synchronized (LOCK) {
            final SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheTable.updateFavorite(db, geocacheCode, favorite, foundDictateId);
            } finally {
                db.close();
            }
        }
    }

    public final void saveGeocaches(final Collection<Geocache> geocaches) {
        if (geocaches == null)
            throw new RuntimeException("geocaches is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheTable.saveGeocaches(writableDb, geocaches);
            } finally {
                writableDb.close();
            }
        }
    }

    // All additions share one transaction: a failure on any code rolls back the whole batch, and
    // an empty collection commits nothing.
    public final void addGeocachesToGroup(final Collection<String> geocacheCodes,
                                          final String groupName) {
        if (geocacheCodes == null)
            throw new NullPointerException("geocacheCodes is null");

        if (groupName == null)
            throw new NullPointerException("groupName is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            writableDb.beginTransaction();

            try {
                for (final String code : geocacheCodes) {
                    GeocacheGroupTable.addToGroup(writableDb, code, groupName);
                }

                // Marked successful only after the loop finishes, so one failing code undoes the
                // additions made before it.
                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
                writableDb.close();
            }
        }
    }

    // Replaces the Mine-scope trackable set. Existing rows are removed before the new list is
    // written, so an empty list leaves none. Both steps use one connection without a transaction.
    public final void saveTrackables(final List<Trackable> trackables) {
        if (trackables == null)
            throw new NullPointerException("trackables is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                final TrackableTable table = new TrackableTable(writableDb, TrackableScope.Mine);
                table.deleteAll();
                table.saveTrackables(writableDb, trackables);
            } finally {
                writableDb.close();
            }
        }
    }

    public final boolean hasGeocacheGroups() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            boolean hasData;
            try {
                if (userDb == null)
                    throw new NullPointerException("userDb is null");

                // LIMIT 1 stops at the first row, and moveToFirst is true exactly when
                // GeocacheGroup has at least one row.
                final Cursor cursor = userDb.rawQuery("SELECT * FROM GeocacheGroup LIMIT 1", null);
                hasData = cursor.moveToFirst();
                cursor.close();
            } finally {
                userDb.close();
            }

            // hasData is set only when the query completes; an exception skips this return.
            return hasData;
        }
    }

    public final boolean hasGeocache(final String geocacheCode) {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return GeocacheTable.exists(userDb, geocacheCode);
            } finally {
                userDb.close();
            }
        }
    }

    public final List<Souvenir> getSouvenirs() {
        synchronized (LOCK) {
            // Unlike the other read methods, this one opens the user file read-write, and
            // SouvenirTable.getSouvenirs receives both it and the system database.
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            final SQLiteDatabase readableSystemDb = SystemDatabase.openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return SouvenirTable.getSouvenirs(userDb, readableSystemDb);
            } finally {
                readableSystemDb.close();
                userDb.close();
            }
        }
    }

    public final List<Geocache> getGeocachesByGroup(final String groupName) {
        if (groupName == null)
            throw new NullPointerException("groupName is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);
            final SQLiteDatabase readableSystemDb = SystemDatabase.openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return GeocacheGroupTable.getGeocachesInGroup(userDb, readableSystemDb, groupName);
            } finally {
                readableSystemDb.close();
                userDb.close();
            }
        }
    }

    // Removes one membership and then, in the same transaction, deletes every Geocache row whose
    // code appears in no group.
    public final void removeGeocacheFromGroup(final String geocacheCode,
                                              final String groupName) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        if (groupName == null)
            throw new NullPointerException("groupName is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                if (writableDb == null)
                    throw new NullPointerException("db is null");

                if (geocacheCode == null)
                    throw new NullPointerException("geocacheCode is null");

                if (groupName == null)
                    throw new NullPointerException("groupName is null");

                try {
                    writableDb.beginTransaction();
                    writableDb.delete("GeocacheGroup", "GeocacheCode=? AND GeocacheGroup=?",
                            new String[]{geocacheCode, groupName});

                    // The sweep covers the whole table, not just geocacheCode. For example, cache
                    // A in groups X and Y loses X and survives. Any cache with no remaining group
                    // rows is deleted, including caches that were never grouped.
                    writableDb.delete("Geocache", "GeocacheCode NOT IN (SELECT DISTINCT GeocacheCode FROM GeocacheGroup)", null);
                    writableDb.setTransactionSuccessful();
                } finally {
                    writableDb.endTransaction();
                }
            } finally {
                writableDb.close();
            }
        }
    }

    public final void saveSouvenirs(final Collection<Souvenir> souvenirs) {
        if (souvenirs == null)
            throw new NullPointerException("souvenirs is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                SouvenirTable.addEarnedSouvenirs(writableDb, souvenirs);
            } finally {
                writableDb.close();
            }
        }
    }

    public final List<String> getGroupNames() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                if (userDb == null)
                    throw new NullPointerException("db is null");

                final List<String> groupNames = new ArrayList<String>();
                // Passing "DISTINCT GeocacheGroup" as the column makes SQLite return each group
                // name once. With no ORDER BY, the order is whatever SQLite produces.
                final Cursor cursor = userDb.query("GeocacheGroup",
                        new String[]{"DISTINCT GeocacheGroup"}, null, null, null, null, null);

                while (cursor.moveToNext())
                    groupNames.add(cursor.getString(0));

                cursor.close();

                return groupNames;
            } finally {
                userDb.close();
            }
        }
    }

    public final List<GeocacheLog> getLogsForGeocache(final String geocacheCode) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                final List<GeocacheLog> logs = GeocacheLogTable.getLogsForGeocache(userDb, geocacheCode);
                // Sorting in place needs the list returned by getLogsForGeocache to be mutable;
                // the order follows GeocacheLog.DATE_COMPARATOR.
                Collections.sort(logs, GeocacheLog.DATE_COMPARATOR);
                return logs;
            } finally {
                userDb.close();
            }
        }
    }

    // Deletes the trackable record by code, then the GeocacheToTrackable link for this cache and
    // trackable. The two statements are not wrapped in a transaction.
    public final void removeTrackableFromGeocache(final String geocacheCode,
                                                  final String trackableCode) {
        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                TrackableTable.deleteTrackable(writableDb, trackableCode);

                if (writableDb == null)
                    throw new NullPointerException("writableDb is null");

                if (geocacheCode == null)
                    throw new NullPointerException("geocacheCode is null");

                if (trackableCode == null)
                    throw new NullPointerException("trackableCode is null");

                writableDb.delete("GeocacheToTrackable", "GeocacheCode=? AND TrackableCode=?",
                        new String[]{geocacheCode, trackableCode});
            } finally {
                writableDb.close();
            }
        }
    }

    public final List<Trackable> getMyTrackables() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                final TrackableTable table = new TrackableTable(userDb, TrackableScope.Mine);
                // Returns only the uncollected trackables in the Mine scope.
                final List<Trackable> trackables = table.loadUncollected();
                return trackables;
            } finally {
                userDb.close();
            }
        }
    }

    public final List<String> getGroupsForGeocache(final String geocacheCode) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return GeocacheGroupTable.getGroupNames(userDb, geocacheCode);
            } finally {
                userDb.close();
            }
        }
    }

    public final Trackable getTrackable(final String trackableCode) {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return TrackableTable.loadTrackable(userDb, trackableCode);
            } finally {
                userDb.close();
            }
        }
    }

    public final List<PendingLog> getOfflineLogs() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return PendingLogTable.loadAll(userDb);
            } finally {
                userDb.close();
            }
        }
    }

    /**
     * PendingLog.NEW_LOG_STATUS when no draft is stored for the cache, else SAVED_LOG_STATUS.
     */
    public final String getPendingLogStatus(final String geocacheCode) {
        // == compares identity, so the result is NEW only when loadPendingLog returns the
        // PendingLog.EMPTY instance itself; an equal but distinct empty object counts as saved.
        return getOfflineLog(geocacheCode) == PendingLog.EMPTY ? PendingLog.NEW_LOG_STATUS : PendingLog.SAVED_LOG_STATUS;
    }

    public final PendingLog getOfflineLog(final String geocacheCode) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return PendingLogTable.loadPendingLog(userDb, geocacheCode);
            } finally {
                userDb.close();
            }
        }
    }

    public final List<PendingTrackableLog> getPendingLogs() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return PendingTrackableLogTable.loadAllLogs(userDb);
            } finally {
                userDb.close();
            }
        }
    }

    public final PendingTrackableLog getPendingLog(final String trackableCode) {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return PendingTrackableLogTable.loadLog(userDb, trackableCode);
            } finally {
                userDb.close();
            }
        }
    }

    // Collects the ids and closes the cursor before loading each log, so only one cursor is open
    // at a time. One getLog query runs per sent log.
    public final List<GeocacheLog> getSentLogs() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                final List<Integer> logIds = new ArrayList<Integer>();
                // With a null projection, column 0 is the table's first column, which is read here
                // as the log id.
                final Cursor dictateCursor = userDb.query("SentGeocacheLog", null, null, null, null, null, null);

                while (dictateCursor.moveToNext())
                    logIds.add(dictateCursor.getInt(0));

                dictateCursor.close();

                final List<GeocacheLog> logs = new ArrayList<GeocacheLog>();

                // Each id is loaded with its own GeocacheLogTable.getLog call, in the order the
                // cursor returned it.
                for (final int logId : logIds)
                    logs.add(GeocacheLogTable.getLog(userDb, logId));

                return logs;
            } finally {
                userDb.close();
            }
        }
    }

    public final List<PendingTrackableLog> getPendingLogsForGeocache(final String geocacheCode) {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return PendingTrackableLogTable.loadLogsForGeocache(userDb, geocacheCode);
            } finally {
                userDb.close();
            }
        }
    }

    public final Map<Long, String> getSentLogCodes() {
        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                if (userDb == null)
                    throw new RuntimeException("db is null");

                // Keyed by log Id; if two rows shared an Id, the one read later would win.
                final Map<Long, String> logCodes = new HashMap<Long, String>();
                final Cursor cursor = userDb.query("SentGeocacheLog",
                        new String[]{"Id", "GeocacheCode"}, null, null, null, null, null);

                while (cursor.moveToNext())
                    logCodes.put(cursor.getLong(0), cursor.getString(1));

                cursor.close();

                return logCodes;
            } finally {
                userDb.close();
            }
        }
    }


    // Always reads from the Current location, whatever this instance was built with. location is
    // switched only for the open and restored before the query, and LOCK keeps other methods on
    // this instance from seeing the temporary value.
    public final Collection<Waypoint> getWaypoints(final String geocacheCode) {
        synchronized (LOCK) {
            final DatabaseLocation oldLocation = location;
            location = DatabaseLocation.Current;
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);
            location = oldLocation;

            try {
                return WaypointTable.getUserWaypoints(userDb, geocacheCode);
            } finally {
                userDb.close();
            }
        }
    }

    // Returns the earned souvenir ids from SouvenirTable over a read-only connection.
    public final Set<Integer> getSavedIds() {
        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                return SouvenirTable.getEarnedSouvenirIds(writableDb);
            } finally {
                writableDb.close();
            }
        }
    }

    public final int countGeocacheLogs(final String geocacheCode) {
        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                if (userDb == null)
                    throw new NullPointerException("db is null");

                if (geocacheCode == null)
                    throw new RuntimeException("geocacheCode is null");

                // COUNT(*) always yields exactly one row, so moveToFirst succeeds and a cache with
                // no links returns 0.
                final Cursor cursor = userDb.query("GeocacheToGeocacheLog",
                        new String[]{"COUNT(*)"},
                        "GeocacheCode=?",
                        new String[]{geocacheCode}, null, null, null);

                cursor.moveToFirst();
                final int count = cursor.getInt(0);
                cursor.close();

                return count;
            } finally {
                userDb.close();
            }
        }
    }

    public final int countTrackables(final String geocacheCode) {
        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                if (userDb == null)
                    throw new NullPointerException("db is null");

                if (geocacheCode == null)
                    throw new RuntimeException("geocacheCode is null");

                // Counts GeocacheToTrackable link rows for the cache, not rows in the trackable
                // tables.
                final Cursor cursor = userDb.query("GeocacheToTrackable",
                        new String[]{"COUNT(*)"},
                        "GeocacheCode=?",
                        new String[]{geocacheCode}, null, null, null);

                cursor.moveToFirst();
                final int count = cursor.getInt(0);
                cursor.close();

                return count;
            } finally {
                userDb.close();
            }
        }
    }

    public final List<Trackable> getPublicTrackables(final String geocacheCode) {
        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase userDb = openDatabase(SQLiteDatabase.OPEN_READONLY);

            try {
                // The Public scope is queried by geocache code, separately from the Mine scope
                // that getMyTrackables reads.
                final TrackableTable table = new TrackableTable(userDb, TrackableScope.Public);
                final List<Trackable> trackables = table.loadTrackablesForGeocache(geocacheCode);
                return trackables;
            } finally {
                userDb.close();
            }
        }
    }

    // Deletes through GeocacheTable.deleteGeocache and returns its result, without touching
    // GeocacheGroup here. deleteGeocache below works differently: it removes the memberships and
    // lets the sweep drop the row.
    public final boolean deleteGeocacheDetails(final String geocacheCode) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                return GeocacheTable.deleteGeocache(writableDb, geocacheCode);
            } finally {
                writableDb.close();
            }
        }
    }

    // Removes the cache from every group, then the sweep deletes its Geocache row along with any
    // other ungrouped ones, all in one transaction.
    public final void deleteGeocache(final String geocacheCode) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                if (writableDb == null)
                    throw new NullPointerException("db is null");

                if (geocacheCode == null)
                    throw new NullPointerException("geocacheCode is null");

                try {
                    writableDb.beginTransaction();
                    // Drops every membership this cache has, in every group.
                    writableDb.delete("GeocacheGroup", "GeocacheCode=?",
                            new String[]{geocacheCode});

                    writableDb.delete("Geocache", "GeocacheCode NOT IN (SELECT DISTINCT GeocacheCode FROM GeocacheGroup)", null);
                    writableDb.setTransactionSuccessful();
                } finally {
                    writableDb.endTransaction();
                }
            } finally {
                writableDb.close();
            }
        }
    }

    // For example, cache A in groups X and Y stays after X is deleted, while cache B, only in X,
    // loses its Geocache row. Both deletes commit together.
    public final void deleteGeocacheGroup(final String groupName) {
        if (groupName == null)
            throw new NullPointerException("groupName is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                if (writableDb == null)
                    throw new NullPointerException("db is null");

                if (groupName == null)
                    throw new NullPointerException("groupName is null");

                try {
                    writableDb.beginTransaction();
                    // Removes every membership row of the group in one statement.
                    writableDb.delete("GeocacheGroup", "GeocacheGroup=?",
                            new String[]{groupName});

                    writableDb.delete("Geocache", "GeocacheCode NOT IN (SELECT DISTINCT GeocacheCode FROM GeocacheGroup)", null);
                    writableDb.setTransactionSuccessful();
                } finally {
                    writableDb.endTransaction();
                }
            } finally {
                writableDb.close();
            }
        }
    }

    public final void deletePendingLog(final String geocacheCode) {
        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                PendingLogTable.deletePendingLog(writableDb, geocacheCode);
            } finally {
                writableDb.close();
            }
        }
    }

    // Returns how many pending trackable logs were removed for the cache, as reported by the table
    // helper.
    public final int deleteTrackableLogs(final String geocacheCode) {
        if (geocacheCode == null)
            throw new RuntimeException("geocacheCode is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                return PendingTrackableLogTable.deleteLogsByGeocacheCode(writableDb, geocacheCode);
            } finally {
                writableDb.close();
            }
        }
    }

    // Deletes the waypoint and every GeocacheToWaypoint row pointing to it in one transaction, so
    // no link outlives its waypoint.
    public final void deleteWaypoint(final String waypointGuid) {
        if (waypointGuid == null)
            throw new NullPointerException("waypointGuid is null");

        synchronized (LOCK) {
            final SQLiteDatabase writableDb = openDatabase(SQLiteDatabase.OPEN_READWRITE);
            writableDb.beginTransaction();

            try {
                WaypointTable.deleteByGuid(writableDb, waypointGuid);

                if (writableDb == null)
                    throw new NullPointerException("writableDb is null");

                if (waypointGuid == null)
                    throw new NullPointerException("waypointGuid is null");

                // Matches on WaypointGuid only, so the links from all geocaches that reference
                // this waypoint are removed.
                writableDb.delete("GeocacheToWaypoint", "WaypointGuid=?", new String[]{waypointGuid});
                writableDb.setTransactionSuccessful();
            } finally {
                writableDb.endTransaction();
                writableDb.close();
            }
        }
    }

    // Delegates to GeocacheLogTable.deleteLogsForGeocache over a read-write connection that is
    // closed even if the delete fails.
    public final void deleteGeocacheLogs(final String geocacheCode) {
        if (geocacheCode == null)
            throw new NullPointerException("geocacheCode must not be null");

        synchronized (LOCK) {
            final SQLiteDatabase db = openDatabase(SQLiteDatabase.OPEN_READWRITE);

            try {
                GeocacheLogTable.deleteLogsForGeocache(db, geocacheCode);
            } finally {
                db.close();
            }
        }
    }
}
