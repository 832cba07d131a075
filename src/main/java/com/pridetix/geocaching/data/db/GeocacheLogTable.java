/*
 * Persists geocache logs in a GeocacheLog table keyed by numeric log id and reads them back as
 * GeocacheLog objects. readLog is where a row becomes a log: it resolves the Finder column to a
 * profile through UserProfileTable and loads the log's photos through PhotoTable. saveLog writes a
 * log together with its finder profile and photos, and saveLogs wraps many saves in one
 * transaction and adds photo links through LogPhotoTable. Logs are tied to caches through the
 * GeocacheToGeocacheLog mapping, which both the per-cache read and the per-cache delete join on.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.database.DateUtils;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.GeocacheLogBuilder;
import com.pridetix.geocaching.model.LogType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GeocacheLogTable extends DatabaseMigration {

	/**
	 * These are the names readLog reads by name, so a column added to readLog must also be listed
	 * here for getLogsForGeocache's cursor to contain it.
	 */
	private static final String[] columns = {"CannotDelete", "Code", "Filtered", "Finder", "Guid", "Id", "IsApproved",
	                                         "IsArchived", "LogText", "LogType", "LogIsEncoded", "UtcCreateDate", "Url",
	                                         "VisitDate"};

	public GeocacheLogTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void createTables() {
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheLog(CannotDelete BOOLEAN,"
		                 + "Code STRING,Filtered BOOLEAN,Finder INTEGER,Guid STRING,Id INTEGER PRIMARY KEY,IsApproved "
		                 + "BOOLEAN,IsArchived BOOLEAN,LogText STRING,LogType INTEGER,LogIsEncoded "
		                 + "BOOLEAN,UtcCreateDate INTEGER,Url STRING,VisitDate INTEGER)");
	}

	@Override
	public void upgradeTables(int oldVersion) {
	}

	/**
	 * Returns GeocacheLog.EMPTY, not null, when no row has the id. The cursor is closed even if
	 * reading fails.
	 */
	public static GeocacheLog getLog(SQLiteDatabase database, int id) {

		// Id is the primary key, so at most one row matches and only the first is read.
		GeocacheLog geocacheLog = GeocacheLog.EMPTY;

		Cursor cursor = database.query("GeocacheLog", null, "Id=?", new String[] {Integer.toString(id)}, null, null,
		                               null);
		try {
			if (cursor.moveToNext()) {
				geocacheLog = readLog(database, cursor);
			}
		} finally {
			cursor.close();
		}
		return geocacheLog;
	}

	private static GeocacheLog readLog(SQLiteDatabase database, Cursor cursor) {
		GeocacheLogBuilder builder = new GeocacheLogBuilder();
		builder.setCannotDelete(getBoolean(cursor, "CannotDelete"));
		builder.setCode(getString(cursor, "Code"));
		builder.setFiltered(getBoolean(cursor, "Filtered"));
		builder.setFinder(UserProfileTable.loadUserProfile(database, getLong(cursor, "Finder")));
		builder.setGuid(getString(cursor, "Guid"));
		// The id is kept in a local because it also selects this log's photos from PhotoTable
		// below.
		long logId = getLong(cursor, "Id");
		builder.setId(logId);
		builder.setApproved(getBoolean(cursor, "IsApproved"));
		builder.setArchived(getBoolean(cursor, "IsArchived"));
		builder.setLogIsEncoded(getBoolean(cursor, "LogIsEncoded"));
		// LogType is stored as its numeric getValue in saveLog and mapped back here with
		// fromValue.
		builder.setLogType(LogType.fromValue(getLong(cursor, "LogType")));
		builder.setLogText(getString(cursor, "LogText"));
		builder.setUrl(getString(cursor, "Url"));
		builder.setUtcCreateDate(getDate(cursor, "UtcCreateDate"));
		builder.setVisitDate(getDate(cursor, "VisitDate"));
		builder.setImages(PhotoTable.loadPhotosForLog(database, logId));
		return builder.getLog();
	}

	public static List<GeocacheLog> getLogsForGeocache(SQLiteDatabase readableDb, String geocacheCode) {

		if (readableDb == null) {
			throw new RuntimeException("readableDb is null");
		}

		if (geocacheCode == null) {
			throw new RuntimeException("geocacheCode is null");
		}

		List<GeocacheLog> logs = new ArrayList<GeocacheLog>();

		// Code in GeocacheLog is matched to GeocacheLogCode in the mapping table. The GeocacheCode
		// filter then keeps only logs mapped to the requested cache, so a log without a mapping
		// row is never returned.
		String tables = "GeocacheLog JOIN GeocacheToGeocacheLog ON Code = GeocacheLogCode";
		Cursor cursor = readableDb.query(tables, columns, "GeocacheCode=?", new String[] {geocacheCode}, null, null,
		                                 null);

		while (cursor.moveToNext()) {
			// readLog runs its own profile and photo queries for each row, so every log costs
			// extra queries on readableDb.
			GeocacheLog log = readLog(readableDb, cursor);
			logs.add(log);
		}
		cursor.close();
		return logs;
	}

	public static void deleteLog(SQLiteDatabase writableDb, long logId) {

		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		writableDb.beginTransaction();
		try {
			// The delete and the profile pruning share one transaction, so both take effect or
			// neither does. Pruning runs after the delete so it sees the table without this log.
			writableDb.delete("GeocacheLog", "Id=?", new String[] {Long.toString(logId)});
			UserProfileTable.deleteOrphanedProfiles(writableDb);
			writableDb.setTransactionSuccessful();
		} finally {
			writableDb.endTransaction();
		}
	}

	public static void saveLog(SQLiteDatabase writableDb, GeocacheLog log) {

		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (log == null) {
			throw new NullPointerException("log is null");
		}

		ContentValues values = new ContentValues();
		// The column holds the negation of canDelete, and readLog passes the stored value to
		// setCannotDelete.
		values.put("CannotDelete", !log.canDelete());
		values.put("Code", log.getCode());
		values.put("Filtered", log.isFiltered());
		// Only the finder's member id goes in this row. The profile itself is written below
		// through UserProfileTable and is found again by that id in readLog.
		values.put("Finder", log.getFinder().getMemberId());
		values.put("Guid", log.getGuid());
		values.put("Id", log.getId());
		values.put("IsApproved", log.isApproved());
		values.put("IsArchived", log.isArchived());
		values.put("LogIsEncoded", log.isLogEncoded());
		values.put("LogText", log.getLogText());
		values.put("LogType", log.getLogType().getValue());
		values.put("Url", log.getUrl());
		// Dates are written as DateUtils.toMillisString values into INTEGER columns and read back
		// with getDate.
		values.put("UtcCreateDate", DateUtils.toMillisString(log.getUtcCreateDate()));
		values.put("VisitDate", DateUtils.toMillisString(log.getVisitDate()));
		// replace keys on Id, so saving a log whose id is already stored overwrites the whole row.
		// saveLog opens no transaction of its own, so this write and the profile and photo saves
		// below are atomic only inside a caller's transaction, such as the one in saveLogs.
		writableDb.replace("GeocacheLog", null, values);

		UserProfileTable.saveUserProfile(writableDb, log.getFinder());
		PhotoTable.savePhotos(writableDb, log.getImages());
	}

	public static void saveLogs(SQLiteDatabase writableDb, Collection<GeocacheLog> logs) {

		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (logs == null) {
			throw new NullPointerException("logs is null");
		}

		writableDb.beginTransaction();
		try {
			for (GeocacheLog log : logs) {
				saveLog(writableDb, log);
				// The log row and its photos are saved first, then LogPhotoTable links each photo
				// to this log's id. Its own transaction nests inside this one.
				LogPhotoTable.savePhotos(writableDb, log);
			}

			writableDb.setTransactionSuccessful();
		} finally {
			writableDb.endTransaction();
		}
	}

	public static void deleteLogsForGeocache(SQLiteDatabase writableDb, String geocacheCode) {
		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (geocacheCode == null) {
			throw new NullPointerException("geocacheCode is null");
		}

		writableDb.beginTransaction();
		try {
			// This delete must come before the mapping rows are removed, because its subquery
			// finds the cache's logs through those rows. In the other order nothing would match.
			writableDb.delete("GeocacheLog",
			                  "Code IN (SELECT GeocacheLogCode FROM GeocacheToGeocacheLog WHERE GeocacheCode=?)",
			                  new String[] {geocacheCode});

			// Remove the geocache-to-log mapping rows in a nested transaction
			if (writableDb == null) {
				throw new NullPointerException("writableDb is null");
			}

			if (geocacheCode == null) {
				throw new NullPointerException("geocacheCode is null");
			}

			// On Android this inner transaction joins the outer one. Nothing is committed until
			// the outermost endTransaction, and if any level ends without setTransactionSuccessful
			// the whole transaction rolls back.
			writableDb.beginTransaction();
			try {
				writableDb.delete("GeocacheToGeocacheLog", "GeocacheCode=?", new String[] {geocacheCode});
				writableDb.setTransactionSuccessful();
			} finally {
				writableDb.endTransaction();
			}

			// Pruning comes last, after both deletes, so it runs against tables that no longer
			// hold this cache's logs.
			UserProfileTable.deleteOrphanedProfiles(writableDb);
			writableDb.setTransactionSuccessful();
		} finally {
			writableDb.endTransaction();
		}
	}
}
