/*
 * Keeps a GeocacheType table in SQLite that is filled with a fixed list of cache types when its
 * tables are created, and reads rows back as CacheType objects. An instance wraps one writable
 * database, which is used only by createTables. The static readers getGeocacheType and
 * getAllGeocacheTypes query whatever database the caller passes, using the same column list. Both
 * turn each row into a CacheType through readGeocacheType. The seeding writes every entry through
 * writeGeocacheType as an insert-or-replace keyed on Id, so running createTables again rewrites
 * the seeded rows instead of adding copies.
 */
package com.pridetix.geocaching.attribute;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.CacheTypeBuilder;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Provides access to geocache type data. The table is filled with hardcoded
 * entries when it is created.
 */
public final class GeocacheTypeTable extends DatabaseMigration {

  /**
   * Projection shared by both queries; it must contain every column that readGeocacheType reads by
   * name.
   */
  private static final String[] columns = {
      "Description", "Id", "Name", "ImageUrl", "UserCount"};

  /**
   * Reads geocache type from the specified cursor.
   *
   * @param c cursor, not null
   * @return geocache type
   */
  private static CacheType readGeocacheType(Cursor c) {
    // Reads only the cursor's current row; callers position it first with moveToFirst or
    // moveToNext and close it afterwards. Each value is fetched through an inherited helper given
    // the column name.
    CacheTypeBuilder geocacheType = new CacheTypeBuilder();
    geocacheType.setDescription(getString(c, "Description"));
    geocacheType.setId(getLong(c, "Id"));
    geocacheType.setImageUrl(getString(c, "ImageUrl"));
    geocacheType.setName(getString(c, "Name"));
    geocacheType.setUserCount(getLong(c, "UserCount"));
    return geocacheType.build();
  }

  /**
   * Looks up one type by primary key and returns CacheType.EMPTY rather than null when nothing
   * matches. For example, typeId 2 yields the Traditional Cache row, while typeId 7 is not among
   * the seeded ids and yields EMPTY.
   */
  public static CacheType getGeocacheType(SQLiteDatabase db, long typeId) {
    if (db == null) {
      throw new NullPointerException("readableDb is null");
    }
    CacheType geocacheType = CacheType.EMPTY;
    // The id is bound as a string; SQLite applies the Id column's INTEGER affinity in the
    // comparison, so "2" matches the row stored with Id 2.
    final String[] keys = {Long.toString(typeId)};
    final Cursor c = db.query(
        "GeocacheType", columns, "Id=?", keys, null, null, null);
    // Id is the primary key, so at most one row can match.
    if (c.moveToFirst()) {
      geocacheType = readGeocacheType(c);
    }
    c.close();
    return geocacheType;
  }

  /**
   * Returns every stored type in whatever order SQLite yields, since the query has no ORDER BY; an
   * empty table gives an empty list, not null. Right after createTables on an empty table the list
   * holds 18 entries, because id 8 is written twice.
   */
  public static Collection<CacheType> getAllGeocacheTypes(SQLiteDatabase db) {
    if (db == null) {
      throw new NullPointerException("readableDb is null");
    }
    final ArrayList<CacheType> geocacheTypes = new ArrayList<CacheType>();
    final Cursor c =
        db.query("GeocacheType", columns, null, null, null, null, null);
    // A new cursor starts before the first row, so moveToNext both reaches and detects every row,
    // the first included.
    while (c.moveToNext()) {
      geocacheTypes.add(readGeocacheType(c));
    }
    c.close();
    return geocacheTypes;
  }

  /**
   * Stores one type keyed on its id; only createTables calls it here.
   */
  private static void writeGeocacheType(
      SQLiteDatabase db, CacheType geocacheType) {
    if (db == null) {
      throw new NullPointerException("writableDb is null");
    }
    if (geocacheType == null) {
      throw new NullPointerException("geocacheType is null");
    }
    // Id is put explicitly, so the row keeps the type's own id instead of one SQLite would assign
    // to an INTEGER PRIMARY KEY.
    final ContentValues values = new ContentValues();
    values.put("Description", geocacheType.getDescription());
    values.put("Id", geocacheType.getId());
    values.put("Name", geocacheType.getName());
    values.put("ImageUrl", geocacheType.getImageUrl());
    values.put("UserCount", geocacheType.getUserCount());
    // replace is SQLite INSERT OR REPLACE: an existing row with the same Id is removed and the new
    // values are inserted, so repeated seeding raises no duplicate-key conflict.
    db.replace("GeocacheType", null, values);
  }

  /**
   * Constructs a new geocache type table instance for the specified database.
   * Create tables operations will target this database.
   *
   * @param db a writable database
   */
  public GeocacheTypeTable(SQLiteDatabase db) {
    // The database passed here is the one createTables writes through the inherited database
    // field.
    super(db);
  }

  //
  // DatabaseMigration overrides:
  //

  @Override public void createTables() {
    // IF NOT EXISTS keeps this statement harmless on an existing table, but the seeding below
    // still runs on every call, rewriting each seeded row and resetting its UserCount to 0.
    database.execSQL(""
        + "CREATE TABLE IF NOT EXISTS GeocacheType("
        + "Description STRING,"
        + "Id INTEGER PRIMARY KEY,"
        + "Name STRING,"
        + "ImageUrl STRING,"
        + "UserCount INTEGER)");
    // One builder is reused for every entry; the user count set here stays 0.
    final CacheTypeBuilder builder = new CacheTypeBuilder();
    builder.setUserCount(0);
    // Each block below calls setDescription, setId, setName and setImageUrl before build, so all
    // four values are set afresh for every entry, while UserCount is set only once above.
    builder.setDescription("This is the original cache type consisting, "
        + "at a bare minimum, a container and a log book. "
        + "Normally you'll find a tupperware container, ammo box, "
        + "or bucket filled with goodies, or smaller container "
        + "(\"micro cache\") too small to contain items except for "
        + "a log book. "
        + "The coordinates listed on the traditional cache page is "
        + "the exact location for the cache.");
    // Seeded ids are not contiguous: 2 to 6, then 8, 9, 11, 12, 13, and then larger values from
    // 137 up to 4738. Gaps such as 7 or 10 therefore return CacheType.EMPTY from getGeocacheType.
    builder.setId(2);
    builder.setName("Traditional Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/2.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A multi-cache (\"multiple\") involves two or more locations, "
        + "the final location being a physical container. "
        + "There are many variations, but most multi-caches have "
        + "a hint to find the second cache, and the second cache has "
        + "hints to the third, and so on. An offset cache (where you "
        + "go to a location and get hints to the actual cache) is "
        + "considered a multi-cache.");
    builder.setId(3);
    builder.setName("Multi-cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/3.gif");
    writeGeocacheType(database, builder.build());
    // Descriptions may contain HTML tags and entities; they are stored exactly as written, so
    // readers get the raw markup.
    builder.setDescription("A virtual cache is a cache that exists in a form of a location. "
        + "Depending on the cache \"hider,\" a virtual cache could be "
        + "to answer a question about a location, an interesting spot, "
        + "a task, etc. The reward for these caches is the location "
        + "itself and sharing information about your visit. "
        + "<br /><br /> Because of the nature of these geocaches, you "
        + "must actually visit the location and acquire the coordinates "
        + "there before you can post. In addition, although many "
        + "locations are interesting, a virtual cache should be out of "
        + "the ordinary enough to warrant logging a visit. "
        + "<br /><br /> "
        + "Virtuals are now considered "
        + "<a href=\"http://www.waymarking.com\">waymarks on "
        + "Waymarking.com</a>.");
    builder.setId(4);
    builder.setName("Virtual Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/4.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A letterbox is another form of treasure hunting using clues "
        + "instead of coordinates. In some cases, however, a letterbox "
        + "has coordinates, and the owner has made it a letterbox and a "
        + "geocache. To read more about letterboxing, visit the "
        + "<a href=\"http://www.letterboxing.org\">Letterboxing North "
        + "America</a> web site.");
    builder.setId(5);
    builder.setName("Letterbox Hybrid");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/5.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("An Event Cache is when local geocachers and geocaching "
        + "organizations designate a time and location to meet and "
        + "discuss geocaching. After the event happens the cache "
        + "listing is archived.");
    builder.setId(6);
    builder.setName("Event Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/6.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A Mystery Cache is the \"catch-all\" of cache types, this form of "
        + "cache can involve complicated puzzles you will first need to "
        + "solve to determine the coordinates. The only commonality of "
        + "this cache type is that the coordinates listed are not of the "
        + "actual cache location but a general reference point, such as a "
        + "nearby parking location. Due to the increasing creativity of "
        + "geocaching this becomes the staging ground for new and unique "
        + "challenges.");
    // This row is replaced by the next block, which writes the same id.
    builder.setId(8);
    builder.setName("Unknown (Mystery) Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/8.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A Mystery Cache is the \"catch-all\" of cache types, this form of "
        + "cache can involve complicated puzzles you will first need to "
        + "solve to determine the coordinates. The only commonality of "
        + "this cache type is that the coordinates listed are not of the "
        + "actual cache location but a general reference point, such as a "
        + "nearby parking location. Due to the increasing creativity of "
        + "geocaching this becomes the staging ground for new and unique "
        + "challenges.");
    // Same id 8, description and image as the block above; the replace overwrites that row, so the
    // stored name for id 8 is Unknown Cache.
    builder.setId(8);
    builder.setName("Unknown Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/8.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A Project APE cache is a geocache hidden as part of a Planet of "
        + "the Apes FOX Promotion in 2001. When each cache was placed "
        + "they contained a different prop from the movie. There are "
        + "still some active today.");
    builder.setId(9);
    builder.setName("Project APE Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/9.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A Webcam \"cache\" are caches that use existing web cameras "
        + "placed by individuals or agencies that monitor various areas "
        + "like parks or road conditions. The idea is to get yourself "
        + "in front of the camera to log your visit. The challenging "
        + "part, however, it that you need to call a friend to look up "
        + "the web site that displays the camera shot. You will need to "
        + "have them to save the picture to log the cache. You could"
        + " also use your wireless modem or cell phone"
        + "and save the image yourself on your laptop. Webcam caches are"
        + " now <a href=\"http://www.waymarking.com/waymarks/default"
        + ".aspx?f=-1&amp;DCTGUID=d23f8e0b-2e43-4530-8f46-2e4fdae93ddd\">"
        + "in the Web Camera category on Waymarking.com</a>");
    builder.setId(11);
    builder.setName("Webcam Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/11.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("Locationless Caches could be considered the opposite of "
        + "a Traditional Cache. Instead of finding a hidden container, "
        + "you are given a task to locate a specific object and log its "
        + "coordinates. A scavenger hunt of sorts, it involves "
        + "collecting waypoints of various objects around the world. "
        + "<br /><br /> Locationless caches have evolved into "
        + "<a href=\"http://www.waymarking.com\">Waymarking</a>. "
        + "Waymark categories are similar to how locationless caches"
        + " were listed on cachemap.example, but you can now search for the"
        + " locations in each category.");
    builder.setId(12);
    builder.setName("Locationless (Reverse) Cache");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/12.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("Cache In Trash Out Events are organized clean-up events that "
        + "involve and benefit the larger community. "
        + "<a href=\"http://www.cacheintrashout.org\" target=\"_blank\""
        + ">Cache In Trash Out</a> is an activity intimately tied to "
        + "geocaching. While out there on a cache hunt, geocachers "
        + "collect litter along the trails and properly dispose of it.");
    builder.setId(13);
    builder.setName("Cache In Trash Out Event");
    builder.setImageUrl("http://www.cachemap.example/images/wpttypes/13.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("An Earthcache is an educational form of "
        + "a <i>virtual cache</i>. "
        + "The reward for these caches is learning more about the planet on "
        + "which we live - its landscapes, its geology or the minerals and "
        + "fossils that are found there. Many Earthcaches are in National "
        + "Parks. Some are multi-cache in form, and some have a physical "
        + "log book located in or close to a Visitor Center. "
        + "Earthcaches are developed in association with "
        + "the Geological Society of America. "
        + "For more information go to "
        + "<a href=\"http://www.geosociety.org/earthcache/\">"
        + "http://www.geosociety.org/earthcache/</a>");
    // From here the ids jump to values in the hundreds and thousands; the Id column stores them
    // exactly as written.
    builder.setId(137);
    builder.setName("Earthcache");
    // Here the image file name is a word rather than the id; for most entries the file name is the
    // id.
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/earthcache.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A Mega-Event cache is similar to an Event Cache but it is much "
        + "larger. In order to qualify as a Mega Event, the event cache "
        + "must be attended by 500+ people. "
        + "Typically, "
        + "Mega Events are usually annual events and can attract "
        + "geocachers from all over the world.");
    builder.setId(453);
    builder.setName("Mega-Event Cache");
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/453.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("The GPS Adventures Maze is a traveling educational exhibit "
        + "developed by Trailspark, Trimble and "
        + "Minotaur Maze Exhibits to teach people of "
        + "all ages about navigation, GPS technology and geocaching.");
    builder.setId(1304);
    builder.setName("GPS Adventures Exhibit");
    // Another entry whose image file name is not its id.
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/maze.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A Wherigo geocache uses your Wherigo cartridge to lead you "
        + "ultimately to the physical geocache location."
        + " The cartridges must reside at Wherigo.com."
        + " If a cartridge is used "
        + "as a requirement to find a geocache, it is considered a Wherigo "
        + "cache, regardless of whether it may also have a puzzle or "
        + "multi-cache component.");
    builder.setId(1858);
    builder.setName("Wherigo Caches");
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/1858.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("A 10 Years! Event Cache is a special Event Cache type for events "
        + "held April 30 - May 3, 2010 to celebrate 10 years of geocaching.");
    builder.setId(3653);
    builder.setName("Lost and Found Event Caches");
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/3653.gif");
    writeGeocacheType(database, builder.build());
    // For these last three entries the description repeats or closely follows the name.
    builder.setDescription("Trailspark HQ Cache");
    builder.setId(3773);
    builder.setName("Trailspark HQ");
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/3773.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("Trailspark Lost and Found Celebration");
    builder.setId(3774);
    builder.setName("Trailspark Lost and Found Celebration");
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/3774.gif");
    writeGeocacheType(database, builder.build());
    builder.setDescription("Block Party Celebration");
    builder.setId(4738);
    builder.setName("Block Party Celebration");
    builder.setImageUrl("http://www.cachemap.example"
        + "/images/wpttypes/4738.gif");
    writeGeocacheType(database, builder.build());
  }

  /**
   * No schema or data changes for any oldVersion; the seeded rows are written only by
   * createTables.
   */
  @Override public void upgradeTables(int oldVersion) {
    // NOP
  }
}
