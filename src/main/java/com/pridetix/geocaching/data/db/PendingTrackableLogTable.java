/*
 * Stores trackable log entries that are waiting to be sent, one row per geocache, trackable and
 * log type, and reads them back as PendingTrackableLog objects. saveLog writes a row with SQL
 * replace, so saving the same geocache code, trackable code and log type again overwrites the
 * earlier row. The three loaders share readLog to turn a cursor row into a log, and the two delete
 * methods remove rows either by that full key or by geocache. createTables must have run before
 * any of the static methods touch the table.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.GeocacheLogEditor;

import java.util.ArrayList;
import java.util.List;

public final class PendingTrackableLogTable extends DatabaseMigration {

  /**
   * Projection used by every query here; readLog looks each column up by name, so every column it
   * reads must stay in this list.
   */
  private static final String[] columns = {"GeocacheCode","GeocacheName","TravelBugIconUrl","TravelBugType","TravelBugCode","TravelBugName","LogType","Note","TrackingNumber","UtcDateLogged"};

  public PendingTrackableLogTable(SQLiteDatabase db) {
    super(db);
  }

  public static int deleteLog(SQLiteDatabase db, String geocacheCode, String travelBugCode, long logTypeId) {
    if(db == null)
      throw new NullPointerException("db is null");
    // Returns the number of rows removed, which is 0 or 1 because these three columns form the
    // primary key. The log type id is bound as a decimal string, so 3 becomes "3".
    return db.delete("PendingTrackableLog", "GeocacheCode=? AND TravelBugCode=? AND LogType=?", new String[]{geocacheCode, travelBugCode, Long.toString(logTypeId)});
  }

  /**
   * Builds a log from the cursor's current row through GeocacheLogEditor, so the cursor must
   * already be positioned on a row.
   */
  private static PendingTrackableLog readLog(Cursor c) {
    GeocacheLogEditor builder = new GeocacheLogEditor();
    builder.setGeocacheCode(getString(c, "GeocacheCode"));
    builder.setGeocacheName(getString(c, "GeocacheName"));
    builder.setTravelBugIconUrl(getString(c, "TravelBugIconUrl"));
    builder.setTravelBugType(getString(c, "TravelBugType"));
    builder.setTravelBugCode(getString(c, "TravelBugCode"));
    builder.setTravelBugName(getString(c, "TravelBugName"));
    builder.setLogTypeId(getLong(c, "LogType"));
    builder.setNote(getString(c, "Note"));
    builder.setTrackingNumber(getString(c, "TrackingNumber"));
    builder.setDateLogged(getDate(c, "UtcDateLogged"));
    return builder.getLog();
  }

  public static PendingTrackableLog loadLog(SQLiteDatabase db, String trackableCode){
    if(db == null) throw new NullPointerException("db is null");

    // Returned unchanged when no row matches the trackable code.
    PendingTrackableLog log = PendingTrackableLog.DEFAULT;
    Cursor c = db.query("PendingTrackableLog", columns, "TravelBugCode=?", new String[]{trackableCode}, null, null, null);
    // A trackable can have rows for several geocaches or log types, and each row read overwrites
    // the previous one. The row the cursor yields last wins, and with no ORDER BY that order is
    // left to SQLite.
    while(c.moveToNext()){
      log = readLog(c);
    }
    c.close();
    return log;
  }

  public static List<PendingTrackableLog> loadAllLogs(SQLiteDatabase db){
    if(db == null) throw new NullPointerException("db is null");

    List<PendingTrackableLog> log = new ArrayList<PendingTrackableLog>();
    Cursor c = db.query("PendingTrackableLog", columns, null, null, null, null, null);
    while(c.moveToNext()){
      log.add(readLog(c));
    }
    c.close();
    return log;
  }

  public static void saveLog(SQLiteDatabase db, PendingTrackableLog pendingLog) {
    if(db == null)
      throw new NullPointerException("db is null");
    if(pendingLog == null)
      throw new NullPointerException("pendingLog is null");

    ContentValues val = new ContentValues();
    val.put("GeocacheCode", pendingLog.getGeocacheCode());
    val.put("GeocacheName", pendingLog.getGeocacheName());
    val.put("TravelBugIconUrl", pendingLog.getTravelBugIconUrl());
    val.put("TravelBugType", pendingLog.getTravelBugType());
    val.put("TravelBugCode", pendingLog.getTravelBugCode());
    val.put("TravelBugName", pendingLog.getTravelBugName());
    val.put("LogType", pendingLog.getLogTypeId());
    val.put("Note", pendingLog.getNote());
    val.put("TrackingNumber", pendingLog.getTrackingNumber());
    // The date is stored as milliseconds since the epoch, so getDateLogged must not return null.
    val.put("UtcDateLogged", pendingLog.getDateLogged().getTime());
    db.replace("PendingTrackableLog", null, val);
  }

  public static int deleteLogsByGeocacheCode(SQLiteDatabase db, String geocacheCode) {
    if(db == null)
      throw new NullPointerException("db is null");
    return db.delete("PendingTrackableLog", "GeocacheCode=?", new String[]{geocacheCode});
  }

  public static List<PendingTrackableLog> loadLogsForGeocache(SQLiteDatabase db, String geocacheCode) {
    if(db == null) throw new NullPointerException("db is null");

    List<PendingTrackableLog> log = new ArrayList<PendingTrackableLog>();
    Cursor c = db.query("PendingTrackableLog", columns, "GeocacheCode=?", new String[]{geocacheCode}, null, null, null);
    while(c.moveToNext()){
      log.add(readLog(c));
    }
    c.close();
    return log;
  }

  @Override
  public void createTables() {
      // The primary key is the same triple that deleteLog matches on, and UtcDateLogged holds the
      // millisecond value that saveLog writes.
      db.execSQL("CREATE TABLE IF NOT EXISTS PendingTrackableLog(GeocacheCode STRING ,GeocacheName STRING,TravelBugIconUrl STRING,TravelBugType STRING,TravelBugCode STRING,TravelBugName STRING,LogType INTEGER,Note STRING,TrackingNumber STRING,UtcDateLogged INTEGER,PRIMARY KEY (GeocacheCode,TravelBugCode,LogType))");
  }

  @Override
  public void upgradeTables(int oldVersion) {
  }

}
