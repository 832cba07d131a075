/*
 * Maps a Souvenir table in a system database to Souvenir objects and back. getSouvenir reads one
 * row by SouvenirId from the system database. It combines that row with a viewed flag taken from a
 * user database through a different class that is also named SouvenirTable. putSouvenirs writes a
 * batch of souvenirs into one database inside a single transaction. An instance wraps a writable
 * database only for createTables, which defines the 26-column schema.
 */
package com.pridetix.geocaching.attribute;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.database.DateUtils;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.model.SouvenirBuilder;

import java.util.Collection;

/**
 * Provides access to souvenir data. Operations dealing with souvenirs require
 * the system database and may require the user database.
 */
public final class SouvenirTable extends DatabaseMigration {

  /**
   * Must list every column that getSouvenir reads by name; it matches the 26 columns created in
   * createTables.
   */
  private static final String[] columns = {
      "AboutTheArtist", "ArtistName", "ArtistURL", "CacheID",
      "Coordinates", "CountryId", "CreatorGuid", "CreatorId", "CreatorName",
      "CreatorURL", "DateDiscovered", "DateRangeEnd", "DateRangeStart",
      "Feedback", "HowFound", "IgnoreLocation", "ImagePath", "Information",
      "IsActive", "IsApproved", "LuaPath", "SouvenirGuid", "SouvenirId",
      "StateId", "ThumbPath", "Title"};

  /**
   * Both databases must be non-null even though only the system one is queried. When no row has
   * the id, the result is Souvenir.EMPTY and the user database is never consulted.
   */
  public static Souvenir getSouvenir(SQLiteDatabase dbSystem, SQLiteDatabase dbUser, int souvenirId) {
    if (dbSystem == null) {
      throw new NullPointerException("systemDb is null");
    }
    if (dbUser == null) {
      throw new NullPointerException("userDb is null");
    }
    Souvenir souvenir = Souvenir.EMPTY;
    final String[] args = {Integer.toString(souvenirId)};
    final Cursor c = dbSystem.query(
        "Souvenir", columns, "SouvenirId=?", args, null, null, null);
    if (c.moveToFirst()) {
      SouvenirBuilder builder = new SouvenirBuilder();
      // The id comes from the row itself and serves both the builder and the viewed lookup.
      int id = getInt(c, "SouvenirId");
      builder.setSouvenirId(id);
      // Fully qualified because this class has the same simple name; the flag comes from the user
      // database, not from any column of this table.
      boolean viewed = com.pridetix.geocaching.data.db.SouvenirTable.isViewed(dbUser, id);
      builder.setAboutTheArtist(getString(c, "AboutTheArtist"));
      builder.setArtistName(getString(c, "ArtistName"));
      builder.setArtistUrl(getString(c, "ArtistURL"));
      builder.setCacheId(getInt(c, "CacheID"));
      builder.setCoordinates(getString(c, "Coordinates"));
      builder.setCountryId(getInt(c, "CountryId"));
      builder.setCreatorGuid(getString(c, "CreatorGuid"));
      builder.setCreatorId(getInt(c, "CreatorId"));
      builder.setCreatorName(getString(c, "CreatorName"));
      builder.setCreatorUrl(getString(c, "CreatorURL"));
      // Dates are read through the inherited getDate helper; putSouvenirs writes them with
      // DateUtils.toMillisString into INTEGER columns, so the two sides must agree on that format.
      builder.setDateDiscovered(getDate(c, "DateDiscovered"));
      builder.setDateRangeEnd(getDate(c, "DateRangeEnd"));
      builder.setDateRangeStart(getDate(c, "DateRangeStart"));
      builder.setFeedback(getString(c, "Feedback"));
      builder.setHowFound(getInt(c, "HowFound"));
      builder.setIgnoreLocation(getInt(c, "IgnoreLocation"));
      builder.setImagePath(getString(c, "ImagePath"));
      builder.setInformation(getString(c, "Information"));
      // IsActive is read as a boolean and IsApproved as an int, matching isActive and getApproved
      // on the write side.
      builder.setActive(getBoolean(c, "IsActive"));
      builder.setApproved(getInt(c, "IsApproved"));
      builder.setViewed(viewed);
      builder.setLuaPath(getString(c, "LuaPath"));
      builder.setSouvenirGuid(getString(c, "SouvenirGuid"));
      builder.setStateId(getInt(c, "StateId"));
      builder.setThumbPath(getString(c, "ThumbPath"));
      builder.setTitle(getString(c, "Title"));
      souvenir = builder.build();
    }
    c.close();
    return souvenir;
  }

  /**
   * Writes the specified collection of souvenirs to the specified database.
   *
   * @param db writable database, not null
   * @param souvenirs souvenirs, not null
   */
  public static void putSouvenirs(SQLiteDatabase db, Collection<Souvenir> souvenirs) {
    if (db == null) {
      throw new NullPointerException("db is null");
    }
    if (souvenirs == null) {
      throw new NullPointerException("souvenirs is null");
    }
    // All replaces share one transaction. If any step throws, for example on a null element,
    // endTransaction in the finally block runs without setTransactionSuccessful. Every row already
    // replaced in this call is then rolled back: for the batch [a, null], a is not kept.
    db.beginTransaction();
    try {
      // An empty collection commits an empty transaction and changes nothing.
      for (final Souvenir souvenir : souvenirs) {
        if (db == null) {
          throw new NullPointerException("writableDb is null");
        }
        if (souvenir == null) {
          throw new NullPointerException("souvenir is null");
        }
        final ContentValues values = new ContentValues();
        values.put("AboutTheArtist", souvenir.getAboutTheArtist());
        values.put("ArtistName", souvenir.getArtistName());
        values.put("ArtistURL", souvenir.getArtistUrl());
        values.put("CacheID", souvenir.getCacheId());
        values.put("Coordinates", souvenir.getCoordinates());
        values.put("CountryId", souvenir.getCountryId());
        values.put("CreatorGuid", souvenir.getCreatorGuid());
        values.put("CreatorId", souvenir.getCreatorId());
        values.put("CreatorName", souvenir.getCreatorName());
        values.put("CreatorURL", souvenir.getCreatorUrl());
        values.put("DateDiscovered",
            DateUtils.toMillisString(souvenir.getDateDiscovered()));
        values.put("DateRangeEnd",
            DateUtils.toMillisString(souvenir.getDateRangeEnd()));
        values.put("DateRangeStart",
            DateUtils.toMillisString(souvenir.getDateRangeStart()));
        values.put("Feedback", souvenir.getFeedback());
        values.put("HowFound", souvenir.getHowFound());
        values.put("IgnoreLocation", souvenir.getIgnoreLocation());
        values.put("ImagePath", souvenir.getImagePath());
        values.put("Information", souvenir.getInformation());
        values.put("IsActive", souvenir.isActive());
        values.put("IsApproved", souvenir.getApproved());
        values.put("LuaPath", souvenir.getLuaPath());
        values.put("SouvenirGuid", souvenir.getSouvenirGuid());
        // SouvenirId is the primary key, so replace overwrites an existing souvenir with the same
        // id; if one batch holds id 5 twice, only the later values remain.
        values.put("SouvenirId", souvenir.getSouvenirId());
        values.put("StateId", souvenir.getStateId());
        values.put("ThumbPath", souvenir.getThumbPath());
        values.put("Title", souvenir.getTitle());
        db.replace("Souvenir", null, values);
      }
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Constructs a new souvenir table instance for the specified database.
   * Create tables operations will target this database.
   *
   * @param db a writable database
   */
  public SouvenirTable(SQLiteDatabase db) {
    super(db);
  }

  //
  // DatabaseMigration overrides:
  //

  @Override public void createTables() {
    // IF NOT EXISTS leaves an existing Souvenir table and its rows untouched on repeated calls; no
    // rows are seeded here.
    database.execSQL(""
        + "CREATE TABLE IF NOT EXISTS Souvenir("
        + "AboutTheArtist STRING,"
        + "ArtistName STRING,"
        + "ArtistURL STRING,"
        + "CacheID INTEGER,"
        + "Coordinates STRING,"
        + "CountryId INTEGER,"
        + "CreatorGuid STRING,"
        + "CreatorId INTEGER,"
        + "CreatorName STRING,"
        + "CreatorURL STRING,"
        + "DateDiscovered INTEGER,"
        + "DateRangeEnd INTEGER,"
        + "DateRangeStart INTEGER,"
        + "Feedback STRING,"
        + "HowFound INTEGER,"
        + "IgnoreLocation INTEGER,"
        + "ImagePath STRING,"
        + "Information STRING,"
        + "IsActive BOOLEAN,"
        + "IsApproved STRING,"
        + "LuaPath STRING,"
        + "SouvenirGuid STRING,"
        + "SouvenirId INTEGER PRIMARY KEY,"
        + "StateId INTEGER,"
        + "ThumbPath STRING,"
        + "Title STRING)");
  }

  /**
   * No migration steps for any oldVersion.
   */
  @Override public void upgradeTables(int oldVersion) {
    // NOP
  }
}
