/*
 * Stores each geocache's attributes as rows keyed by cache code and attribute type id, with an
 * on/off flag. saveAttributes upserts a cache's attribute list in one transaction. getAttributes
 * reads the rows back into Attribute objects through PreferencesHolder, and deleteAttributes drops
 * every row for a code.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Attribute;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.PreferencesHolder;

import java.util.ArrayList;
import java.util.List;

public final class AttributeTable extends DatabaseMigration {
	/**
	 * Only the per-attribute fields are read, because the cache code is already known from the
	 * query argument.
	 */
	private static final String[] columns = {"TypeId", "IsOn"};

	public AttributeTable(SQLiteDatabase database) {
		super(database);
	}

	@Override
	public void createTables() {
		// The composite key allows one row per attribute type per cache, so saving a type again
		// overwrites its IsOn value instead of adding a row.
		database.execSQL("CREATE TABLE IF NOT EXISTS Attribute(GeocacheCode STRING,"
		                 + "TypeId INTEGER,IsOn BOOLEAN,PRIMARY KEY (GeocacheCode,TypeId))");
	}

	@Override
	public void upgradeTables(int oldVersion) {
	}

	public static List<Attribute> getAttributes(SQLiteDatabase readableDb, String geocacheCode) {

		if (readableDb == null) {
			throw new RuntimeException("readableDb is null");
		}

		if (geocacheCode == null) {
			throw new RuntimeException("geocacheCode is null");
		}

		List<Attribute> attributes = new ArrayList<Attribute>();

		Cursor cursor = readableDb.query("Attribute", columns, "GeocacheCode= ?", new String[] {geocacheCode}, null,
		                                 null, null);

		// Each row goes through a fresh PreferencesHolder: TypeId goes to setMode and IsOn to
		// setEnabled, then getPreferences yields the Attribute. A code with no rows gives an empty
		// list.
		while (cursor.moveToNext()) {
			PreferencesHolder preferences = new PreferencesHolder();
			preferences.setMode(getInt(cursor, "TypeId"));
			preferences.setEnabled(getBoolean(cursor, "IsOn"));
			attributes.add(preferences.getPreferences());
		}
		cursor.close();
		return attributes;
	}

	static void saveAttributes(SQLiteDatabase writableDb, Geocache geocache) {

		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (geocache == null) {
			throw new NullPointerException("geocache is null");
		}

		try {
			writableDb.beginTransaction();
			String code = geocache.getCacheCode();

			ContentValues values = new ContentValues();
			// All three keys are put on every pass, so reusing one ContentValues carries no value
			// over from the previous attribute. Rows are only replaced, never removed: with types
			// 1 on and 2 off stored, saving just 1 off leaves 1 off and 2 off.
			for (Attribute attribute : geocache.getAttributes()) {
				values.put("GeocacheCode", code);
				values.put("IsOn", attribute.isOn());
				values.put("TypeId", attribute.getTypeId());
				writableDb.replace("Attribute", null, values);
			}

			writableDb.setTransactionSuccessful();
		} finally {
			writableDb.endTransaction();
		}
	}

	static void deleteAttributes(SQLiteDatabase writableDb, String geocacheCode) {

		if (writableDb == null) {
			throw new NullPointerException("writableDb is null");
		}

		if (geocacheCode == null) {
			throw new NullPointerException("geocacheCode is null");
		}

		try {
			writableDb.beginTransaction();

			writableDb.delete("Attribute", "GeocacheCode=?", new String[] {geocacheCode});

			writableDb.setTransactionSuccessful();
		} finally {
			writableDb.endTransaction();
		}
	}
}
