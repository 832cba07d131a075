/*
 * Links geocaches to trackables in GeocacheToTrackable, with one row per pair of geocache code and
 * trackable code. saveTrackables reads the trackables from the geocache and writes a link for each
 * one, inside a transaction that nests in the caller's.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.Trackable;

public final class GeocacheTrackableTable extends DatabaseMigration
{
	public GeocacheTrackableTable(SQLiteDatabase db)
	{
		super(db);
	}

	@Override
	public final void createTables()
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheToTrackable("
				+ "GeocacheCode STRING,"
				+ "TrackableCode STRING,"
				+ "PRIMARY KEY (GeocacheCode,TrackableCode)"
				+ ")");
	}

	@Override
	public final void upgradeTables(int oldVersion)
	{
		// no model updates yet
	}

	static void saveTrackables(SQLiteDatabase writableDb, Geocache geocache)
	{
		if (writableDb == null)
		{
			throw new NullPointerException("writableDb is null");
		}

		if (geocache == null)
		{
			throw new NullPointerException("geocache is null");
		}

		try
		{
			writableDb.beginTransaction();
			ContentValues values = new ContentValues();
			String geocacheCode = geocache.getCacheCode();

			// The reused ContentValues has both keys overwritten on each pass. replace on the
			// composite key overwrites an existing pair instead of failing, so saving the same
			// geocache twice adds no duplicate links.
			for (Trackable trackable : geocache.getTrackables())
			{
				values.put("GeocacheCode", geocacheCode);
				values.put("TrackableCode", trackable.getCode());

				writableDb.replace("GeocacheToTrackable", null, values);
			}

			writableDb.setTransactionSuccessful();
		}
		finally
		{
			writableDb.endTransaction();
		}
	}
}
