/*
 * Stores photo metadata in the Photo table keyed by Guid and reads it back through link tables
 * that tie photos to geocaches and to geocache logs. Both loaders go through queryPhotos, which
 * joins Photo to a link table on Guid = PhotoCode and builds each Photo with
 * DownloadRequestBuilder. savePhotos upserts rows inside a transaction. deletePhotosForGeocache
 * removes one geocache's links, then sweeps out photos that no link table still names.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.DownloadRequestBuilder;
import com.pridetix.geocaching.model.Photo;

import java.util.ArrayList;
import java.util.List;

public final class PhotoTable extends DatabaseMigration {

  private static final String[] columns = {"Description", "Guid", "Name", "Url"};

  public PhotoTable(SQLiteDatabase db) {
    super(db);
  }

  static List<Photo> loadPhotosForLog(SQLiteDatabase readableDb, long logId) {
    if(readableDb == null)
      throw new RuntimeException("readableDb is null");

    // Note the argument order: queryPhotos takes the selection arguments before the selection
    // itself.
    return queryPhotos(readableDb, "Photo JOIN GeocacheLogToPhoto ON Guid = PhotoCode", new String[]{Long.toString(logId)}, "GeocacheLogId=?");
  }

  static List<Photo> loadPhotosForGeocache(SQLiteDatabase readableDb, String geocacheCode) {
    if(readableDb == null)
      throw new RuntimeException("readableDb is null");
    if(geocacheCode == null)
      throw new RuntimeException("geocacheCode is null");

    return queryPhotos(readableDb, "Photo JOIN GeocacheToPhoto ON Guid = PhotoCode", new String[]{geocacheCode}, "GeocacheCode=?");
  }

  /**
   * Returns the shared Photo.EMPTY instance when the query yields no rows. A new ArrayList is
   * created only when the first row arrives, so an empty result is that shared object rather than
   * a fresh list.
   */
  private static List<Photo> queryPhotos(SQLiteDatabase db, String table, String[] args, String selection) {
    List<Photo> result = Photo.EMPTY;
    Cursor photoCursor = db.query(table, columns, selection, args, null, null, null);
    while (photoCursor.moveToNext()) {
      if (result == Photo.EMPTY) result = new ArrayList<Photo>();
      DownloadRequestBuilder request = new DownloadRequestBuilder();
      request.setDescription(getString(photoCursor, "Description"));
      request.setGuid(getString(photoCursor, "Guid"));
      request.setName(getString(photoCursor, "Name"));
      request.setUrl(getString(photoCursor, "Url"));
      result.add(request.getRequest());
    }
    photoCursor.close();
    return result;
  }

  static void savePhotos(SQLiteDatabase writableDb, List<Photo> images) {
    if(writableDb == null) throw new NullPointerException("writableDb is null");
    if(images == null) throw new NullPointerException("images is null");

    try {
      writableDb.beginTransaction();
      for (Photo image : images) {
        ContentValues values = new ContentValues();
        values.put("Description", image.getDescription());
        // Guid is filled from getGuid. TrackableToPhotoTable writes PhotoCode from getGuid
        // too, so the link and the photo stay joinable.
        values.put("Guid", image.getGuid());
        values.put("Name", image.getName());
        values.put("Url", image.getUrl());
        // replace on the Guid primary key means saving a photo that is already stored overwrites
        // its description, name and URL.
        writableDb.replace("Photo", null, values);
      }
      // Reached only after every photo has been written; an exception skips this, and
      // endTransaction then rolls back all rows written by the call.
      writableDb.setTransactionSuccessful();
    } finally {
      writableDb.endTransaction();
    }
  }

  /**
   * Unlinks the geocache's photos, then drops photos that no geocache, trackable or log still
   * references.
   */
  static void deletePhotosForGeocache(SQLiteDatabase writableDb, String geocacheCode) {
    if(writableDb == null)
      throw new NullPointerException("writableDb is null");
    if(geocacheCode == null)
      throw new NullPointerException("geocacheCode is null");

    writableDb.beginTransaction();
    try {
      if(writableDb == null)
        throw new NullPointerException("writableDb is null");
      if(geocacheCode == null)
        throw new NullPointerException("geocacheCode is null");

      // Links are removed first so that the sweep below no longer counts this geocache's
      // references.
      writableDb.delete("GeocacheToPhoto", "GeocacheCode=?", new String[]{geocacheCode});
      // A photo that is still linked from another geocache, a trackable or a log survives, while
      // one used only by this geocache is removed.
      writableDb.delete("Photo", "Guid NOT IN (SELECT PhotoCode FROM GeocacheToPhoto UNION SELECT PhotoCode FROM TrackableToPhoto UNION SELECT PhotoCode FROM GeocacheLogToPhoto)", null);

      writableDb.setTransactionSuccessful();
    } finally {
      writableDb.endTransaction();
    }

  }

  @Override
  public void createTables() {
    db.execSQL("CREATE TABLE IF NOT EXISTS Photo(Description STRING,Guid STRING PRIMARY KEY,Name STRING,Url STRING)");
  }

  @Override
  public void upgradeTables(int oldVersion) {
  }

}
