/*
 * Links geocaches to their additional waypoints in GeocacheToWaypoint, keyed by geocache code and
 * waypoint guid. saveWaypoints writes one link per waypoint of a geocache, in a transaction that
 * nests inside the one saveGeocache holds.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.Waypoint;

public final class GeocacheWaypointTable extends DatabaseMigration
{
	public GeocacheWaypointTable(SQLiteDatabase db)
	{
		super(db);
	}

	@Override
	public final void createTables()
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheToWaypoint("
				+ "GeocacheCode STRING,"
				+ "WaypointGuid STRING,"
				+ "PRIMARY KEY (GeocacheCode,WaypointGuid)"
				+ ")");
	}

	@Override
	public final void upgradeTables(int oldVersion)
	{
		// no database updates yet
	}

	static void saveWaypoints(SQLiteDatabase writableDb, Geocache geocache)
	{
		if (writableDb == null)
		{
			throw new NullPointerException("writableDb is null");
		}

		if (geocache == null)
		{
			throw new NullPointerException("geocache is null");
		}

		writableDb.beginTransaction();

		try
		{
			ContentValues values = new ContentValues();
			String geocacheCode = geocache.getCacheCode();

			// Both keys are overwritten on each pass. replace on the composite key turns a
			// repeated pair into an overwrite rather than a constraint failure, and a geocache
			// with no waypoints writes nothing.
			for (Waypoint waypoint : geocache.getAdditionalWaypoints())
			{
				values.put("GeocacheCode", geocacheCode);
				values.put("WaypointGuid", waypoint.getGuid());

				writableDb.replace("GeocacheToWaypoint", null, values);
			}

			writableDb.setTransactionSuccessful();
		}
		finally
		{
			writableDb.endTransaction();
		}
	}
}
