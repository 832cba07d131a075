package com.pridetix.geocaching.attribute;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;

/**
 * Provides access to a free-form key/value store of facts.
 */
public final class FactsTable extends DatabaseMigration {

  private static final String[] columns = {"Value"};

  /**
   * Constructs a new facts table instance for the specified database. Create
   * tables operations will target this database.
   *
   * @param db a writable database
   */
  public FactsTable(SQLiteDatabase db) {
    super(db);
  }

  /**
   * Reads the value of the fact associated with the specified key. If no fact
   * with the specified key exists the value returned will be null.
   *
   * @param db readable database
   * @param key fact key, not null
   * @return fact value or null
   */
  public static String getFact(SQLiteDatabase db, String key) {
    // Null arguments are rejected here with a message before any query is built.
    if (db == null) {
      throw new RuntimeException("readableDb is null");
    }
    if (key == null) {
      throw new RuntimeException("key is null");
    }
    String value;
    final String[] keys = {key};
    final Cursor factCursor = db.query(
        "Facts", columns, "Key=?", keys, null, null, null);
    // Key is the primary key, so at most one row matches; no row means the fact was never written.
    if (factCursor.moveToFirst()) {
      value = factCursor.getString(0);
    } else {
      value = null;
    }
    factCursor.close();
    return value;
  }

  /**
   * Write value for the fact associated with the specified key. If no fact
   * with the specified key exists one will be created.
   *
   * @param db writable database
   * @param key fact key, not null
   * @param value fact value, not null
   */
  public static void putFact(SQLiteDatabase db, String key, String value) {
    if (db == null) {
      throw new RuntimeException("writableDb is null");
    }
    if (key == null) {
      throw new RuntimeException("key is null");
    }
    if (value == null) {
      throw new RuntimeException("value is null");
    }
    final ContentValues values = new ContentValues();
    values.put("Key", key);
    values.put("Value", value);
    // replace deletes any row with the same Key before inserting, so a second put for a key
    // overwrites the earlier value instead of failing on the primary key.
    db.replace("Facts", null, values);
  }

  //
  // DatabaseMigration overrides:
  //

  @Override public void createTables() {
    database.execSQL(""
        + "CREATE TABLE IF NOT EXISTS Facts("
        + "Key STRING PRIMARY KEY,"
        + "Value STRING)");
  }

  /**
   * Nothing to migrate for any oldVersion; the Facts schema stays as created.
   */
  @Override public void upgradeTables(int oldVersion) {
    // NOP
  }
}
