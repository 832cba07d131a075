/*
 * Persists Trackable objects in one of two tables with the same schema, Trackable or MyTrackables,
 * chosen by the TrackableScope given to the constructor. readTrackable turns a cursor row into a
 * Trackable and resolves both owner ids into Member objects through UserProfileTable.
 * saveTrackables writes each trackable together with its owner profiles, photos and photo links in
 * nested transactions. Only the methods that call tableName follow the scope: loadTrackable always
 * reads MyTrackables, and deleteTrackable, loadTrackablesForGeocache and deleteForGeocache always
 * use Trackable.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DateUtils;
import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.TrackableBuilder;

import java.util.ArrayList;
import java.util.List;

public final class TrackableTable extends DatabaseMigration {

  /**
   * Shared projection; readTrackable reads every one of these names, so all of them must stay in
   * this list.
   */
  private static final String[] columns = {"AllowedToBeCollected","Archived","BugTypeID","Code","CurrentGeocacheCode","CurrentGoal","CurrentOwner","DateCreated","Description","IconUrl","Id","InCollection","Name","OriginalOwner","TBTypeName","TBTypeNameSingular","TrackingCode","Url","UserCount","WptTypeID"};
  private final TrackableScope scope;

  public TrackableTable(SQLiteDatabase db, TrackableScope scope) {
    super(db);
    this.scope = scope;
  }

  /**
   * Takes db as well as the cursor because each owner column holds a member id that is looked up
   * in UserProfile. An id of -1, or one with no stored profile, gives Member.UNKNOWN.
   */
  private static Trackable readTrackable(SQLiteDatabase db, Cursor c) {
    TrackableBuilder trackable = new TrackableBuilder();
    trackable.setAllowedToBeCollected(getBoolean(c, "AllowedToBeCollected"));
    trackable.setArchived(getBoolean(c, "Archived"));
    trackable.setBugTypeId(getLong(c, "BugTypeID"));
    trackable.setCode(getString(c, "Code"));
    trackable.setCurrentGeocacheCode(getString(c, "CurrentGeocacheCode"));
    trackable.setCurrentGoal(getString(c, "CurrentGoal"));
    trackable.setCurrentOwner(UserProfileTable.loadUserProfile(db, getLong(c, "CurrentOwner")));
    trackable.setDateCreated(getDate(c, "DateCreated"));
    trackable.setDescription(getString(c, "Description"));
    trackable.setIconUrl(getString(c, "IconUrl"));
    trackable.setGeocacheId(getLong(c, "Id"));
    trackable.setInCollection(getBoolean(c, "InCollection"));
    trackable.setName(getString(c, "Name"));
    trackable.setOriginalOwner(UserProfileTable.loadUserProfile(db, getLong(c, "OriginalOwner")));
    trackable.setTbTypeName(getString(c, "TBTypeName"));
    trackable.setTbTypeNameSingular(getString(c, "TBTypeNameSingular"));
    trackable.setTrackingCode(getString(c, "TrackingCode"));
    trackable.setUrl(getString(c, "Url"));
    trackable.setUserCount(getLong(c, "UserCount"));
    trackable.setWptTypeId(getLong(c, "WptTypeID"));
    return trackable.getTrackable();
  }

  public static boolean deleteTrackable(SQLiteDatabase db, String trackableCode) {
    if(trackableCode == null)
      throw new NullPointerException("trackableCode is null");
    // True only when exactly one row was removed. Code is the primary key, so an unknown code
    // removes 0 rows and gives false.
    return 1 == db.delete("Trackable", "Code=?", new String[]{trackableCode});
  }

  public static Trackable loadTrackable(SQLiteDatabase readableDb, String trackableCode) {
    if(readableDb == null)
      throw new RuntimeException("readableDb is null");
    if(trackableCode == null)
      throw new RuntimeException("trackableCode is null");

    Trackable trackable = null;
    // Reads MyTrackables whatever the scope. Only the first matching row is used, and null is
    // returned when no row matches.
    Cursor c = readableDb.query("MyTrackables", columns, "Code= ?", new String[]{trackableCode}, null, null, null);
    if(c.moveToFirst()) {
      trackable = readTrackable(readableDb, c);
    }
    c.close();
    return trackable;
  }

  private final String tableName() {
    return scope == TrackableScope.Public ? "Trackable" : "MyTrackables";
  }

  public final List<Trackable> loadTrackablesForGeocache(String geocacheCode) {
    List<Trackable> list = new ArrayList<Trackable>();
    // Joins Trackable to GeocacheToTrackable on Code = TrackableCode, so only trackables linked to
    // this geocache come back; the list is empty when there are none.
    Cursor trackableCursor = db.query("Trackable JOIN GeocacheToTrackable ON Code = TrackableCode", columns, "GeocacheCode=?", new String[]{geocacheCode}, null, null, null);
    while (trackableCursor.moveToNext()) {
      list.add(readTrackable(db, trackableCursor));
    }
    trackableCursor.close();
    return list;
  }

  @Override
  public void createTables() {
    // The table name comes from the scope, so a Public instance and a Mine instance each create
    // their own copy of this schema.
    db.execSQL(
        String.format(
            "CREATE TABLE IF NOT EXISTS %s(AllowedToBeCollected BOOLEAN,Archived BOOLEAN,BugTypeID INTEGER,Code STRING PRIMARY KEY,CurrentGeocacheCode STRING,CurrentGoal STRING,CurrentOwner INTEGER,DateCreated INTEGER,Description STRING,IconUrl STRING,Id INTEGER,InCollection BOOLEAN,Name STRING,OriginalOwner STRING,TBTypeName STRING,TBTypeNameSingular STRING,TrackingCode STRING,Url STRING,UserCount INTEGER,WptTypeID INTEGER)",
            tableName()
        )
    );
  }

  @Override
  public void upgradeTables(int oldVersion) {
    // The TrackingCode column is added only when upgrading from exactly version 23; any other old
    // version leaves the table as it is.
    if (oldVersion == 23) {
      String sql = "ALTER TABLE " + tableName() + " " +
              "ADD COLUMN TrackingCode text;";
      db.execSQL(sql);
    }
  }

  public final void saveTrackables(SQLiteDatabase writableDb, List<Trackable> trackables) {
    if(writableDb == null) throw new NullPointerException("writableDb is null");
    if(trackables == null) throw new NullPointerException("trackables is null");

    // The outer transaction wraps one nested transaction per trackable, and Android SQLite commits
    // nested work only when the outermost transaction ends successfully. An exception while
    // writing any trackable ends its inner transaction unmarked, skips the outer
    // setTransactionSuccessful and rolls back every trackable in the call.
    try {
      writableDb.beginTransaction();
      for (Trackable trackable : trackables) {
        try {
          writableDb.beginTransaction();
          ContentValues values = new ContentValues();
          values.put("AllowedToBeCollected", trackable.isAllowedToBeCollected());
          values.put("Archived", trackable.isArchived());
          values.put("BugTypeID", trackable.getBugTypeId());
          values.put("Code", trackable.getCode());
          values.put("CurrentGeocacheCode", trackable.getCurrentGeocacheCode());
          values.put("CurrentGoal", trackable.getCurrentGoal());
          values.put("CurrentOwner", trackable.getCurrentOwner().getMemberId());
          // Stored as the string that DateUtils.toMillisString returns for the date.
          values.put("DateCreated", DateUtils.toMillisString(trackable.getDateCreated()));
          values.put("Description", trackable.getDescription());
          values.put("IconUrl", trackable.getIconUrl());
          values.put("Id", trackable.getGeocacheId());
          values.put("InCollection", trackable.isInCollection());
          values.put("Name", trackable.getName());
          values.put("OriginalOwner", trackable.getOriginalOwner().getMemberId());
          values.put("TBTypeName", trackable.getTbTypeName());
          values.put("TBTypeNameSingular", trackable.getTbTypeNameSingular());
          values.put("TrackingCode", trackable.getTrackingCode());
          values.put("Url", trackable.getUrl());
          values.put("UserCount", trackable.getUserCount());
          values.put("WptTypeID", trackable.getWptTypeId());
          writableDb.replace(tableName(), null, values);
          // saveUserProfile ignores Member.UNKNOWN, so a trackable with an unknown owner adds no
          // profile row.
          UserProfileTable.saveUserProfile(writableDb, trackable.getCurrentOwner());
          UserProfileTable.saveUserProfile(writableDb, trackable.getOriginalOwner());
          // Photos and their links are both keyed by getGuid, so they must be written together.
          PhotoTable.savePhotos(writableDb, trackable.getImages());
          TrackableToPhotoTable.saveTrackablePhotos(writableDb, trackable);
          writableDb.setTransactionSuccessful();
        } finally {
          writableDb.endTransaction();
        }
      }

      writableDb.setTransactionSuccessful();
    } finally {
      writableDb.endTransaction();
    }
  }

  public final void deleteAll() {
    // Clears every row of the scope's table only; the link tables and photo tables are left as
    // they are.
    db.delete(tableName(), null, null);
  }

  public final void deleteForGeocache(String geocacheCode) {
    if(geocacheCode == null)
      throw new NullPointerException("geocacheCode is null");

    this.db.beginTransaction();
    try {
      // Trackables are deleted first because this subquery reads GeocacheToTrackable; deleting the
      // links first would leave the subquery empty. Any trackable linked to this geocache is
      // removed, even one that another geocache also links.
      this.db.delete("Trackable", "Code IN (SELECT TrackableCode FROM GeocacheToTrackable WHERE GeocacheCode=?)", new String[]{geocacheCode});

      SQLiteDatabase writableDb = this.db;
      if(writableDb == null)
        throw new NullPointerException("writableDb is null");
      if(geocacheCode == null)
        throw new NullPointerException("geocacheCode is null");
      // Nested in the outer transaction, so the link removal and the trackable removal commit or
      // roll back together.
      writableDb.beginTransaction();
      try {
        writableDb.delete("GeocacheToTrackable", "GeocacheCode=?", new String[]{geocacheCode});
        writableDb.setTransactionSuccessful();
      } finally {
        writableDb.endTransaction();
      }

      this.db.setTransactionSuccessful();
    } finally {
      this.db.endTransaction();
    }
  }

  public List<Trackable> loadUncollected(){
    // Boolean false is stored as 0, so this selects trackables that are not in the collection. The
    // list is sized from the row count up front.
    Cursor trackableCursor = db.query(tableName(), columns, "InCollection= 0", null, null, null, null);
    List<Trackable> list = new ArrayList<Trackable>(trackableCursor.getCount());
    while (trackableCursor.moveToNext()) {
      list.add(readTrackable(db, trackableCursor));
    }
    trackableCursor.close();
    return list;
  }

}
