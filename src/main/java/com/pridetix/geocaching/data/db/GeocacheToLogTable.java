/*
 * Records which geocache logs belong to which geocache in GeocacheToGeocacheLog, keyed by the code
 * pair. saveLogs adds one link row per log for a given geocache code inside its own transaction.
 * That transaction nests into a caller's transaction, such as the one saveGeocache holds.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.GeocacheLog;

import java.util.Collection;

public final class GeocacheToLogTable extends DatabaseMigration
{
	public GeocacheToLogTable(SQLiteDatabase db)
	{
		super(db);
	}

	@Override
	public final void createTables()
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheToGeocacheLog("
				+ "GeocacheCode STRING,"
				+ "GeocacheLogCode STRING,"
				+ "PRIMARY KEY (GeocacheCode,GeocacheLogCode)"
				+ ")");
	}

	@Override
	public final void upgradeTables(int oldVersion)
	{
		// no model upgrades yet
	}

	/**
	 * Rows are only inserted or replaced here, never removed, and an empty collection commits an
	 * empty transaction. The shared ContentValues has both keys overwritten on each pass, so each
	 * replace writes just the current pair. A repeated pair overwrites the existing row instead of
	 * failing.
	 */
	public static void saveLogs(SQLiteDatabase writableDb, String geocacheCode, Collection<GeocacheLog> logs)
	{
		if (writableDb == null)
		{
			throw new NullPointerException("writableDb is null");
		}

		if (geocacheCode == null)
		{
			throw new NullPointerException("geocacheCode is null");
		}

		if (logs == null)
		{
			throw new NullPointerException("logs is null");
		}

		ContentValues values = new ContentValues();
		writableDb.beginTransaction();

		try
		{
			for (GeocacheLog log : logs)
			{
				values.put("GeocacheCode", geocacheCode);
				values.put("GeocacheLogCode", log.getCode());
				writableDb.replace("GeocacheToGeocacheLog", null, values);
			}

			writableDb.setTransactionSuccessful();
		}
		finally
		{
			writableDb.endTransaction();
		}
	}
}
