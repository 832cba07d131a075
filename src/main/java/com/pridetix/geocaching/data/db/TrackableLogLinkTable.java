/*
 * Creates the TrackableToTrackableLog link table, which pairs trackable ids with trackable log
 * ids; the composite primary key allows each pair only once.
 */
package com.pridetix.geocaching.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;

public final class TrackableLogLinkTable extends DatabaseMigration {

  public TrackableLogLinkTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public void createTables() {
    db.execSQL("CREATE TABLE IF NOT EXISTS TrackableToTrackableLog(TrackableId INTEGER,TrackableLogId INTEGER,PRIMARY KEY (TrackableId,TrackableLogId))");
  }

  @Override
  public void upgradeTables(int oldVersion) {
  }

}
