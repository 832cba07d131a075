/*
 * Maps Waypoint model objects to rows of the SQLite Waypoint table and back. Reads go through
 * readWaypoint, which fills a WaypointBuilder from the cursor's current row. getByGeocacheCode
 * selects by the row's own GeocacheCode column, while getUserWaypoints and deleteForGeocache reach
 * waypoints through the GeocacheToWaypoint link table. Writes go through save, which replaces any
 * row with the same Guid, and saveAll runs a batch of those calls in one transaction. The table
 * has to exist through createTables before any of the static methods can find it.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.database.DateUtils;
import com.pridetix.geocaching.model.Waypoint;
import com.pridetix.geocaching.model.WaypointBuilder;

import java.util.ArrayList;
import java.util.List;

public final class WaypointTable extends DatabaseMigration {
   /**
    * Projection used by getByGeocacheCode. It lacks GeocacheCode, which save writes, so
    * readWaypoint never fills that field from these rows. getUserWaypoints selects Waypoint.*
    * instead.
    */
   private static final String[] COLUMNS = {"Code", "Comment", "Description", "Guid", "Latitude", "Longitude", "Name", "Type", "Url", "UrlName", "UtcEnteredDate", "WptTypeId"};

   public WaypointTable(SQLiteDatabase database) {
      super(database);
   }

   /**
    * Reads the row the cursor currently points at, so the caller must already have moved the
    * cursor onto a row. Each value is looked up by column name, which lets both the COLUMNS
    * projection and the Waypoint.* projection feed it.
    */
   private static Waypoint readWaypoint(Cursor cursor) {
      WaypointBuilder builder = new WaypointBuilder();
      builder.setCode(getString(cursor, "Code"));
      builder.setComment(getString(cursor, "Comment"));
      builder.setDescription(getString(cursor, "Description"));
      builder.setGuid(getString(cursor, "Guid"));
      builder.setLatitude(getDouble(cursor, "Latitude"));
      builder.setLongitude(getDouble(cursor, "Longitude"));
      builder.setName(getString(cursor, "Name"));
      builder.setType(getString(cursor, "Type"));
      builder.setUrl(getString(cursor, "Url"));
      builder.setUrlName(getString(cursor, "UrlName"));
      builder.setUtcEnteredDate(getDate(cursor, "UtcEnteredDate"));
      builder.setWptTypeId(getInt(cursor, "WptTypeId"));
      return builder.getWaypoint();
   }

   /**
    * Returns the waypoints whose own GeocacheCode column equals the code, in the order SQLite
    * yields them. An unknown code gives an empty list, not null.
    */
   static List<Waypoint> getByGeocacheCode(SQLiteDatabase db, String geocacheCode) {
      if(db == null) {
         throw new RuntimeException("readableDb is null");
      } else if(geocacheCode == null) {
         throw new RuntimeException("geocacheCode is null");
      } else {
         List<Waypoint> waypoints = new ArrayList<>();
         String[] selectionArgs = new String[]{geocacheCode};
         Cursor cursor = db.query("Waypoint", COLUMNS, "GeocacheCode= ?", selectionArgs, null, null, null);

         // A fresh cursor sits before the first row, so this loop visits each row once and adds
         // nothing on an empty result.
         while(cursor.moveToNext()) {
            waypoints.add(readWaypoint(cursor));
         }

         cursor.close();
         return waypoints;
      }
   }

   /**
    * Inserts the waypoint or, because Guid is the primary key, replaces the row with that Guid.
    * For example, saving two waypoints with Guid USER-42 leaves one row holding the second one's
    * values. Unlike saveAll, it has no transaction and no null checks of its own.
    */
   public static void save(SQLiteDatabase db, Waypoint waypoint) {
      ContentValues values = new ContentValues();
      values.put("Code", waypoint.getCode());
      values.put("Comment", waypoint.getComment());
      values.put("Description", waypoint.getDescription());
      values.put("GeocacheCode", waypoint.getGeocacheCode());
      values.put("Guid", waypoint.getGuid());
      values.put("Latitude", Double.valueOf(waypoint.getLatitude()));
      values.put("Longitude", Double.valueOf(waypoint.getLongitude()));
      values.put("Name", waypoint.getName());
      values.put("Type", waypoint.getType());
      values.put("Url", waypoint.getUrl());
      values.put("UrlName", waypoint.getUrlName());
      // The date is written through DateUtils.toMillisString, and readWaypoint turns it back with
      // getDate.
      values.put("UtcEnteredDate", DateUtils.toMillisString(waypoint.getUtcEnteredDate()));
      values.put("WptTypeId", Integer.valueOf(waypoint.getWptTypeId()));
      db.replace("Waypoint", null, values);
   }

   /**
    * Saves the waypoints inside one transaction. If any save throws, endTransaction runs without
    * setTransactionSuccessful and the whole batch is rolled back. An empty list commits no rows.
    */
   static void saveAll(SQLiteDatabase db, List<Waypoint> waypoints) {
      if(db == null) {
         throw new RuntimeException("writableDb is null");
      } else if(waypoints == null) {
         throw new RuntimeException("additionalWaypoints is null");
      } else {
         try {
            db.beginTransaction();

            for(Waypoint waypoint : waypoints) {
               save(db, waypoint);
            }

            db.setTransactionSuccessful();
         } finally {
            db.endTransaction();
         }

      }
   }

   /**
    * Returns the user-created waypoints (Code USER, as WaypointCreateDialog sets it) linked to the
    * geocache. The implicit join matches link rows to waypoints by Guid.
    */
   public static List<Waypoint> getUserWaypoints(SQLiteDatabase db, String geocacheCode) {
      if(db == null) {
         throw new RuntimeException("readableDb is null");
      } else if(geocacheCode == null) {
         throw new RuntimeException("geocacheCode is null");
      } else {
         List<Waypoint> waypoints = new ArrayList<>();
         Cursor cursor = db.query("Waypoint,GeocacheToWaypoint", new String[]{"Waypoint.*"}, "GeocacheToWaypoint.WaypointGuid = Waypoint.Guid AND GeocacheToWaypoint.GeocacheCode=? AND Code=\'USER\'", new String[]{geocacheCode}, null, null, null);

         while(cursor.moveToNext()) {
            waypoints.add(readWaypoint(cursor));
         }

         cursor.close();
         return waypoints;
      }
   }

   /**
    * Removes the geocache's linked waypoints and then the links, inside one outer transaction so
    * that both deletes commit together or neither does.
    */
   public static void deleteForGeocache(SQLiteDatabase db, final String geocacheCode) {
      if(db == null) {
         throw new NullPointerException("writableDb is null");
      } else if(geocacheCode == null) {
         throw new NullPointerException("geocacheCode is null");
      } else {
         db.beginTransaction();
         try {
            // This delete must come before the link rows go, because the subquery finds the
            // waypoint Guids through GeocacheToWaypoint. With the links deleted first it would
            // match nothing and the waypoint rows would stay.
            db.delete("Waypoint", "Guid IN (SELECT WaypointGuid FROM GeocacheToWaypoint WHERE GeocacheCode=?)", new String[]{geocacheCode});
            if(db == null) {
               throw new NullPointerException("writableDb is null");
            }

            if(geocacheCode == null) {
               throw new NullPointerException("geocacheCode is null");
            }

            // then drop the geocache's waypoint links
            db.beginTransaction();
            try {
               // This delete runs in a transaction nested inside the outer one. If it ended
               // without being marked successful, the outer transaction would be rolled back too.
               db.delete("GeocacheToWaypoint", "GeocacheCode=?", new String[]{geocacheCode});
               db.setTransactionSuccessful();
            } finally {
               db.endTransaction();
            }

            db.setTransactionSuccessful();
         } finally {
            db.endTransaction();
         }

      }
   }

   /**
    * Deletes the one row with this Guid, if there is one. Rows in GeocacheToWaypoint that name
    * this Guid are left as they are.
    */
   public static void deleteByGuid(SQLiteDatabase db, final String guid) {
      if(db == null) {
         throw new NullPointerException("writableDb is null");
      } else {
         db.delete("Waypoint", "Guid=?", new String[]{guid});
      }
   }

   @Override
   public final void createTables() {
      // IF NOT EXISTS means repeated calls leave an existing table alone. Guid as PRIMARY KEY is
      // what lets save's replace overwrite a row instead of adding a duplicate.
      this.database.execSQL("CREATE TABLE IF NOT EXISTS Waypoint(Code STRING,Comment STRING,Description STRING,GeocacheCode STRING,Guid STRING PRIMARY KEY,Latitude REAL,Longitude REAL,Name STRING,Type STRING,Url STRING,UrlName STRING,UtcEnteredDate INTEGER,WptTypeId INTEGER)");
   }

   @Override
   public final void upgradeTables(int oldVersion) {
   }
}
