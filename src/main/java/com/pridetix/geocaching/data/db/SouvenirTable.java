/*
 * Tracks which souvenirs the user has earned and whether each has been viewed, as one
 * EarnedSouvenir row per souvenir id. getSouvenirs turns the earned ids into Souvenir objects
 * through a same-named class in another package that is given the system database.
 * addEarnedSouvenirs, isViewed and markViewed create rows and manage the viewed flag.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Souvenir;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class SouvenirTable extends DatabaseMigration {

	private static final String[] columns = {"SouvenirId", "IsViewed"};

	public SouvenirTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void createTables() {
		// SouvenirId is the primary key, so a souvenir can be recorded as earned only once.
		database.execSQL(
				"CREATE TABLE IF NOT EXISTS EarnedSouvenir" + "(SouvenirId STRING PRIMARY KEY,IsViewed BOOLEAN)");
	}

	@Override
	public void upgradeTables(int oldVersion) {
	}

	public static List<Souvenir> getSouvenirs(SQLiteDatabase userDb, SQLiteDatabase systemDb) {

		if (userDb == null) {
			throw new NullPointerException("userDb is null");
		}

		if (systemDb == null) {
			throw new NullPointerException("systemDb is null");
		}

		List<Souvenir> geocaches = new ArrayList<Souvenir>();
		for (Integer souvenirId : getEarnedSouvenirIds(userDb)) {
			// The class is named in full because this class has the same simple name. The list
			// follows HashSet iteration order, so its order is not guaranteed.
			geocaches.add(com.pridetix.geocaching.attribute.SouvenirTable.getSouvenir(systemDb, userDb,
			                                                                                  souvenirId.intValue()));
		}

		return geocaches;
	}

	public static Set<Integer> getEarnedSouvenirIds(SQLiteDatabase db) {
		if (db == null) {
			throw new NullPointerException("db is null");
		}

		// Returned as a set, so any repeated id would collapse, though the primary key already
		// keeps ids unique.
		Set<Integer> ids = new HashSet<Integer>();
		Cursor cursor = db.query("EarnedSouvenir", new String[] {"SouvenirId"}, null, null, null, null, null);
		int souvenirIdColumnIndex = cursor.getColumnIndex("SouvenirId");
		while (cursor.moveToNext()) {
			ids.add(cursor.getInt(souvenirIdColumnIndex));
		}
		cursor.close();
		return ids;
	}

	public static void addEarnedSouvenirs(SQLiteDatabase database, Collection<Souvenir> souvenirs) {

		if (database == null) {
			throw new NullPointerException("context is null");
		}

		if (souvenirs == null) {
			throw new NullPointerException("souvenirs is null");
		}

		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			for (Souvenir souvenir : souvenirs) {
				values.put("SouvenirId", souvenir.getSouvenirId());
				values.put("IsViewed", false);
				// insert, unlike replace, does not overwrite. For an id already earned it fails on
				// the key, and Android's insert reports this by returning -1 instead of throwing.
				// The stored IsViewed is kept, so re-earning a viewed souvenir does not make it
				// unviewed again.
				database.insert("EarnedSouvenir", null, values);
			}

			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public static boolean isViewed(SQLiteDatabase readableDb, int souvenirId) {

		if (readableDb == null) {
			throw new NullPointerException("readableDb is null");
		}

		Cursor cursor;
		// A souvenir with no row, meaning it was not earned, reads as not viewed.
		boolean isViewed = false;

		cursor = readableDb.query("EarnedSouvenir", columns, "SouvenirId=?",
		                          new String[] {Integer.toString(souvenirId)}, null, null, null);

		if (cursor.moveToFirst()) {
			isViewed = getBoolean(cursor, "IsViewed");
		}

		cursor.close();

		return isViewed;
	}

	public static void markViewed(SQLiteDatabase database, int souvenirId) {

		if (database == null) {
			throw new NullPointerException("context is null");
		}

		ContentValues values = new ContentValues();
		values.put("IsViewed", true);

		// update only changes existing rows, so marking a souvenir that was never earned changes
		// nothing and does not create a row.
		database.update("EarnedSouvenir", values, "SouvenirId=?", new String[] {Integer.toString(souvenirId)});
	}
}
