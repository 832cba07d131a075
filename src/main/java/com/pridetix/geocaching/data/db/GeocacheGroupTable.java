/*
 * Keeps named groups of geocaches as pairs of cache code and group name. addToGroup records a
 * pair, and getGroupNames lists the groups one cache belongs to. getGeocachesInGroup joins the
 * pairs with the Geocache table and builds each cache through GeocacheTable.fromCursor, which is
 * given both the user and system databases.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Geocache;

import java.util.ArrayList;
import java.util.List;

public final class GeocacheGroupTable extends DatabaseMigration {

	public GeocacheGroupTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void createTables() {
		// The key over both columns makes each pair unique, so adding a cache to the same group
		// twice keeps a single row.
		database.execSQL("CREATE TABLE IF NOT EXISTS GeocacheGroup("
		                 + "GeocacheCode STRING,GeocacheGroup STRING,PRIMARY KEY (GeocacheCode,GeocacheGroup))");
	}

	@Override
	public void upgradeTables(int oldVersion) {
	}

	public static List<Geocache> getGeocachesInGroup(SQLiteDatabase userDatabase, SQLiteDatabase systemDatabase,
	                                                  String groupName) {
		if (userDatabase == null) {
			throw new NullPointerException("userDb is null");
		}

		if (systemDatabase == null) {
			throw new NullPointerException("systemDb is null");
		}

		if (groupName == null) {
			throw new NullPointerException("groupName is null");
		}

		List<Geocache> geocaches = new ArrayList<Geocache>();

		// The join runs on userDatabase, so Geocache rows come from that database, and only caches
		// with a matching row in both tables are returned.
		String tables = "Geocache JOIN GeocacheGroup ON Geocache.GeocacheCode=GeocacheGroup.GeocacheCode";

		Cursor cursor = userDatabase.query(tables, GeocacheTable.SHORT_COLUMNS, "GeocacheGroup=?",
		                                   new String[] {groupName}, null, null, null);

		while (cursor.moveToNext()) {
			// The cursor carries only GeocacheTable.SHORT_COLUMNS, so that is the column set
			// fromCursor receives for each row.
			geocaches.add(GeocacheTable.fromCursor(userDatabase, systemDatabase, cursor));
		}

		cursor.close();
		return geocaches;
	}

	public static List<String> getGroupNames(SQLiteDatabase db, String geocacheCode) {
		if (db == null) {
			throw new NullPointerException("db is null");
		}

		List<String> groupNames = new ArrayList<String>();
		// The DISTINCT prefix ends up in the SELECT clause. Given the key, a code has at most one
		// row per group anyway, so each name appears once.
		Cursor cursor = db.query("GeocacheGroup", new String[] {"DISTINCT GeocacheGroup"}, "GeocacheCode=?",
		                         new String[] {geocacheCode}, null, null, null);
		while (cursor.moveToNext()) {
			groupNames.add(cursor.getString(0));
		}
		cursor.close();
		return groupNames;
	}

	public static void addToGroup(SQLiteDatabase writableDb, String geocacheCode, String groupName) {

		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (geocacheCode == null) {
			throw new NullPointerException("geocacheCode is null");
		}

		ContentValues values = new ContentValues();
		values.put("GeocacheCode", geocacheCode);
		values.put("GeocacheGroup", groupName);
		// replace deletes any row with the same code and group pair before inserting, so a repeat
		// call leaves the table unchanged.
		writableDb.replace("GeocacheGroup", null, values);
	}
}
