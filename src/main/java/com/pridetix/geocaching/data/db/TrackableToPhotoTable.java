/*
 * Writes the links from a trackable to its photos into TrackableToPhoto, one row per trackable
 * code and photo guid.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.Photo;

public final class TrackableToPhotoTable extends DatabaseMigration {

  public TrackableToPhotoTable(SQLiteDatabase db) {
    super(db);
  }

  static void saveTrackablePhotos(SQLiteDatabase writableDb, Trackable trackable){
    if(writableDb == null)
      throw new NullPointerException("writableDb is null");
    if(trackable == null)
      throw new NullPointerException("geocache is null");
    ContentValues values = new ContentValues();
    String code = trackable.getCode();
    // One ContentValues object is reused, and both keys are overwritten on each pass. replace on
    // the composite key means saving the same link twice leaves one row, and links for photos no
    // longer in getImages are left in place.
    for(Photo photo: trackable.getImages()){
      values.put("TrackableCode", code);
      // Must match the Guid that PhotoTable.savePhotos writes from getGuid.
      values.put("PhotoCode", photo.getGuid());
      writableDb.replace("TrackableToPhoto", null, values);
    }
  }

  @Override
  public void createTables() {
    db.execSQL("CREATE TABLE IF NOT EXISTS TrackableToPhoto(TrackableCode STRING,PhotoCode STRING,PRIMARY KEY (TrackableCode,PhotoCode))");
  }

  @Override
  public void upgradeTables(int oldVersion) {

  }
}
