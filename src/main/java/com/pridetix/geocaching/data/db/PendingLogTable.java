/*
 * Keeps at most one log draft per geocache in the PendingLog table, keyed by geocache code.
 * savePendingLog flattens a PendingLog into a row and replaces any earlier draft for the same
 * code. loadPendingLog and loadAll map rows back through fromCursor and a LogDraftEditor.
 * deletePendingLog removes the draft for a code.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.LogDraftEditor;
import com.pridetix.geocaching.model.PendingLog;

import java.util.ArrayList;
import java.util.List;

public final class PendingLogTable extends DatabaseMigration {

	/**
	 * Columns read back into a PendingLog. IsEncoded and IsSent exist in the table and are written
	 * on save, but they are not listed here, so they never reach the model.
	 */
	private static final String[] COLUMNS = {
			"GeocacheCode",
			"GeocacheName",
			"GeocacheTypeId",
			"IsOwner",
			"MarkAsFavorite",
			"Note",
			"PhotoCaption",
			"PhotoDescription",
			"PhotoUri",
			"PromoteToLog",
			"UtcDateLogged",
			"WptLogTypeId"
	};

	public PendingLogTable(SQLiteDatabase db)
	{
		super(db);
	}

	@Override
	public final void createTables()
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS PendingLog("
				+ "GeocacheCode STRING PRIMARY KEY,"
				+ "GeocacheName STRING,"
				+ "GeocacheTypeId INTEGER,"
				+ "IsOwner BOOLEAN,"
				+ "IsEncoded BOOLEAN,"
				+ "IsSent BOOLEAN,"
				+ "MarkAsFavorite BOOLEAN,"
				+ "Note STRING,"
				+ "PhotoCaption STRING,"
				+ "PhotoDescription STRING,"
				+ "PhotoUri STRING,"
				+ "PromoteToLog BOOLEAN,"
				+ "UtcDateLogged INTEGER,"
				+ "WptLogTypeId INTEGER"
				+ ")");
	}

	@Override
	public final void upgradeTables(int oldVersion)
	{
		// no upgrades yet
	}

	/**
	 * Maps one row to a draft by feeding each column to a LogDraftEditor. PhotoUri becomes the
	 * photo filename and PromoteToLog becomes the post-online flag. UtcDateLogged holds the epoch
	 * milliseconds that savePendingLog stored.
	 */
	private static PendingLog fromCursor(Cursor cursor)
	{
		LogDraftEditor editor = new LogDraftEditor();

		editor.setGeocacheCode(getString(cursor, "GeocacheCode"));
		editor.setGeocacheName(getString(cursor, "GeocacheName"));
		editor.setCacheTypeId(getLong(cursor, "GeocacheTypeId"));
		editor.setOwner(getBoolean(cursor, "IsOwner"));
		editor.setAddToFavorites(getBoolean(cursor, "MarkAsFavorite"));
		editor.setNote(getString(cursor, "Note"));
		editor.setPhotoCaption(getString(cursor, "PhotoCaption"));
		editor.setPhotoDescription(getString(cursor, "PhotoDescription"));
		editor.setPhotoFilename(getString(cursor, "PhotoUri"));
		editor.setPostOnline(getBoolean(cursor, "PromoteToLog"));
		editor.setDateLogged(getDate(cursor, "UtcDateLogged"));
		editor.setLogTypeId(getLong(cursor, "WptLogTypeId"));

		return editor.getDraft();
	}

	public static PendingLog loadPendingLog(SQLiteDatabase db, String geocacheCode)
	{
		if (db == null)
		{
			throw new NullPointerException("db is null");
		}

		// Returned unchanged when no draft exists for the code, so callers get PendingLog.EMPTY
		// rather than null.
		PendingLog pendingLog = PendingLog.EMPTY;

		Cursor cursor = db.query("PendingLog", COLUMNS, "GeocacheCode=?", new String[] { geocacheCode }, null, null, null);

		// The GeocacheCode primary key allows at most one row, so a single step is enough.
		if (cursor.moveToNext())
		{
			pendingLog = fromCursor(cursor);
		}

		cursor.close();

		return pendingLog;
	}

	/**
	 * Returns every stored draft in the order the query yields them, or an empty list when the
	 * table has no rows.
	 */
	public static List<PendingLog> loadAll(SQLiteDatabase db)
	{
		if (db == null)
		{
			throw new NullPointerException("db is null");
		}

		List<PendingLog> pendingLogs = new ArrayList<PendingLog>();

		Cursor cursor = db.query("PendingLog", COLUMNS, null, null, null, null, null);

		while (cursor.moveToNext())
		{
			pendingLogs.add(fromCursor(cursor));
		}

		cursor.close();

		return pendingLogs;
	}

	public static void savePendingLog(SQLiteDatabase writableDb, PendingLog pendingLog)
	{
		if (writableDb == null)
		{
			throw new NullPointerException("db is null");
		}

		if (pendingLog == null)
		{
			throw new NullPointerException("pendingLog is null");
		}

		ContentValues values = new ContentValues();

		// IsSent and IsEncoded are reset to false on every save, including a save that replaces an
		// existing draft.
		values.put("IsSent", false);

		values.put("GeocacheCode", pendingLog.getGeocacheCode());
		values.put("GeocacheName", pendingLog.getGeocacheName());
		values.put("GeocacheTypeId", pendingLog.getGeocacheTypeId());
		values.put("IsEncoded", false);
		values.put("IsOwner", pendingLog.isOwner());
		values.put("MarkAsFavorite", pendingLog.isMarkAsFavorite());
		values.put("Note", pendingLog.getNote());
		values.put("PhotoCaption", pendingLog.getPhotoCaption());
		values.put("PhotoDescription", pendingLog.getPhotoDescription());
		values.put("PhotoUri", pendingLog.getPhotoUri());
		values.put("PromoteToLog", pendingLog.isPromoteToLog());
		// Stored as epoch milliseconds. getUtcDateLogged must return a non-null value, or getTime
		// throws.
		values.put("UtcDateLogged", pendingLog.getUtcDateLogged().getTime());
		values.put("WptLogTypeId", pendingLog.getWptLogTypeId());

		// replace on the GeocacheCode primary key discards the previous draft for the code and
		// writes this one in full. Unlike the geocache saves, this runs without a transaction.
		writableDb.replace("PendingLog", null, values);
	}

	public static void deletePendingLog(SQLiteDatabase writableDb, String geocacheCode)
	{
		if (writableDb == null)
		{
			throw new NullPointerException("db is null");
		}

		// Deleting a code that has no draft changes no row.
		writableDb.delete("PendingLog", "GeocacheCode=?", new String[] { geocacheCode });
	}
}
