package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.Photo;

public final class LogPhotoTable extends DatabaseMigration {

	public LogPhotoTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void createTables() {
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheLogToPhoto("
		                 + "GeocacheLogId INTEGER,PhotoCode STRING,PRIMARY KEY (GeocacheLogId,PhotoCode))");
	}

	@Override
	public void upgradeTables(int oldVersion) {

	}

	/**
	 * Links the log's photos to its id by the value getGuid returns. The (GeocacheLogId,
	 * PhotoCode) key makes a repeat save replace the row; links for photos dropped from the log
	 * are kept.
	 */
	public static void savePhotos(SQLiteDatabase database, GeocacheLog geocacheLog) {
		if (database == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (geocacheLog == null) {
			throw new NullPointerException("geocacheLog is null");
		}

		try {
			// When called from saveLogs, this transaction nests into the caller's.
			database.beginTransaction();

			ContentValues values = new ContentValues();
			long logId = geocacheLog.getId();
			for (Photo image : geocacheLog.getImages()) {
				values.put("GeocacheLogId", logId);
				values.put("PhotoCode", image.getGuid());
				database.replace("GeocacheLogToPhoto", null, values);
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}
}
