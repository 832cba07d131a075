/*
 * Creates the TrackableLog table, keyed by the integer Id, with no upgrade steps.
 */
package com.pridetix.geocaching.data.db;

import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;

public final class TrackableLogTable extends DatabaseMigration {

  /**
   * Lists the same fourteen columns that the CREATE statement defines, in the same order.
   */
  private static final String[] columns = {"CacheId","Code","Id","IsArchived","LogGuid","LogIsEncoded","LogText","LogType","LoggedBy","UtcCreateDate","UpdatedLatitude","UpdatedLongitude","Url","VisitDate"};

  public TrackableLogTable(SQLiteDatabase db) {
    super(db);
  }

  @Override
  public void createTables() {
    // Coordinates are stored as REAL, and UtcCreateDate and VisitDate as INTEGER.
    db.execSQL("CREATE TABLE IF NOT EXISTS TrackableLog(CacheId INTEGER,Code STRING,Id INTEGER PRIMARY KEY,IsArchived BOOLEAN,LogGuid STRING,LogIsEncoded BOOLEAN,LogText STRING,LogType INTEGER,LoggedBy INTEGER,UtcCreateDate INTEGER,UpdatedLatitude REAL,UpdatedLongitude REAL,Url STRING,VisitDate INTEGER)");
  }

  @Override
  public void upgradeTables(int oldVersion) {
  }

}
