/*
 * Stores member profiles in UserProfile keyed by member id; other tables call it to resolve and
 * save the owners they reference. loadUserProfile and saveUserProfile both treat Member.UNKNOWN as
 * meaning no profile: loads return it when nothing is found, and saves skip it.
 * deleteOrphanedProfiles removes profiles that the listed owner and finder columns no longer
 * reference.
 */
package com.pridetix.geocaching.data.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.MemberBuilder;

public final class UserProfileTable extends DatabaseMigration {

  private static final String[] columns = {"AvatarUrl", "FindCount", "HideCount", "HomeLatitude", "HomeLongitude", "Id", "IsAdmin", "MemberTypeId", "MemberTypeName", "PublicGuid", "UserName"};

  public UserProfileTable(SQLiteDatabase db) {
    super(db);
  }

  static Member loadUserProfile(SQLiteDatabase readableDb, long id) {
    if(readableDb == null)
      throw new RuntimeException("readableDb is null");

    Member user = Member.UNKNOWN;
    // -1 stands for no member, so no query is made and Member.UNKNOWN is returned; an id with no
    // stored row also gives UNKNOWN.
    if (id != -1) {
      Cursor c = readableDb.query("UserProfile", columns, "Id=?", new String[]{Long.toString(id)}, null, null, null);
      if (c.moveToFirst()) {
        MemberBuilder builder = new MemberBuilder();
        builder.setAvatarUrl(getString(c, "AvatarUrl"));
        builder.setFindCount(getInt(c, "FindCount"));
        builder.setHideCount(getInt(c, "HideCount"));
        builder.setHomeLatitude(getDouble(c, "HomeLatitude"));
        builder.setHomeLongitude(getDouble(c, "HomeLongitude"));
        builder.setMemberId(getLong(c, "Id"));
        builder.setAdmin(getBoolean(c, "IsAdmin"));
        builder.setMemberTypeId(getLong(c, "MemberTypeId"));
        builder.setMemberTypeName(getString(c, "MemberTypeName"));
        builder.setPublicGuid(getString(c, "PublicGuid"));
        builder.setUserName(getString(c, "UserName"));
        user = builder.getMember();
      }
      c.close();
    }
    return user;
  }

  static void deleteOrphanedProfiles(SQLiteDatabase writableDb) {
    if(writableDb == null) throw new RuntimeException("writableDb is null");

    // Only Geocache.Owner, GeocacheLog.Finder and the two Trackable owner columns count as
    // references. A profile referenced anywhere else, including MyTrackables, is deleted.
    writableDb.delete("UserProfile", "Id NOT IN (SELECT DISTINCT Owner FROM Geocache UNION SELECT DISTINCT Finder FROM GeocacheLog UNION SELECT DISTINCT OriginalOwner FROM Trackable UNION SELECT DISTINCT CurrentOwner FROM Trackable)", null);
  }

  static void saveUserProfile(SQLiteDatabase writableDb, Member userProfile) {
    if(writableDb == null)
      throw new RuntimeException("writableDb is null");
    if(userProfile == null)
      throw new RuntimeException("userProfile is null");

    // Compared by identity, so only the Member.UNKNOWN instance itself is skipped.
    if (userProfile != Member.UNKNOWN) {
      ContentValues values = new ContentValues();
      values.put("AvatarUrl", userProfile.getAvatarUrl());
      values.put("FindCount", userProfile.getFindCount());
      values.put("HideCount", userProfile.getHideCount());
      values.put("HomeLatitude", userProfile.getHomeLatitude());
      values.put("HomeLongitude", userProfile.getHomeLongitude());
      values.put("Id", userProfile.getMemberId());
      values.put("IsAdmin", userProfile.isAdmin());
      values.put("MemberTypeId", userProfile.getMemberTypeId());
      values.put("MemberTypeName", userProfile.getMemberTypeName());
      values.put("PublicGuid", userProfile.getPublicGuid());
      values.put("UserName", userProfile.getUserName());
      // replace on the Id primary key overwrites an existing profile with these values.
      writableDb.replace("UserProfile", null, values);
    }
  }

  @Override
  public void createTables() {
    // Id is an INTEGER PRIMARY KEY, so it serves as the rowid, and the Id lookup in
    // loadUserProfile uses it directly.
    db.execSQL("CREATE TABLE IF NOT EXISTS UserProfile(AvatarUrl STRING,FindCount INTEGER,HideCount INTEGER,HomeLatitude REAL,HomeLongitude REAL,Id INTEGER PRIMARY KEY,IsAdmin BOOLEAN,MemberTypeId INTEGER,MemberTypeName STRING,PublicGuid STRING,UserName STRING)");
  }

  @Override
  public void upgradeTables(int oldVersion) {
  }

}
