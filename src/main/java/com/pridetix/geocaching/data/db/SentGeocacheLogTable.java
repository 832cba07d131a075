/*
 * Creates the SentGeocacheLog table, which holds one geocache code per integer Id; the table has
 * no upgrade steps.
 */
package com.pridetix.geocaching.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;

public final class SentGeocacheLogTable extends DatabaseMigration {

  public SentGeocacheLogTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public void createTables() {
    db.execSQL("CREATE TABLE IF NOT EXISTS SentGeocacheLog(Id INTEGER PRIMARY KEY,GeocacheCode STRING)");
  }

  @Override
  public void upgradeTables(int oldVersion) {

  }
}
