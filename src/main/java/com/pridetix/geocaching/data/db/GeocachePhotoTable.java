/*
 * Links geocaches to their photos through the GeocacheToPhoto table, with one row for each pair of
 * geocache code and photo guid. The constructor passes the database to the migration base so that
 * createTables can build the table. savePhotos writes the links for one geocache inside its own
 * transaction, which nests into any transaction the caller already holds.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.Photo;

public final class GeocachePhotoTable extends DatabaseMigration
{
	public GeocachePhotoTable(SQLiteDatabase db)
	{
		super(db);
	}

	@Override
	public final void createTables()
	{
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheToPhoto("
				+ "GeocacheCode STRING,"
				+ "PhotoCode STRING,"
				+ "PRIMARY KEY (GeocacheCode,PhotoCode)"
				+ ")");
	}

	@Override
	public final void upgradeTables(int oldVersion)
	{
		// no model upgrades yet
	}

	static void savePhotos(SQLiteDatabase writableDb, Geocache geocache)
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

			String code = geocache.getCacheCode();

			// One ContentValues is reused, and both keys are overwritten on each pass. replace on
			// the composite key turns a repeated pair into an overwrite rather than a constraint
			// failure.
			for (Photo photo : geocache.getImages())
			{
				values.put("GeocacheCode", code);
				values.put("PhotoCode", photo.getGuid());

				writableDb.replace("GeocacheToPhoto", null, values);
			}

			writableDb.setTransactionSuccessful();
		}
		finally
		{
			writableDb.endTransaction();
		}
	}
}
