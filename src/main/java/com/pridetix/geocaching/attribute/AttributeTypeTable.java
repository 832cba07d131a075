/*
 * Creates and seeds an SQLite table of attribute types and turns its rows back into AttributeType
 * objects. createTables works on the database field inherited from DatabaseMigration: it runs
 * CREATE TABLE IF NOT EXISTS and then feeds sixty fixed types, Ids 1 to 60, through
 * newAttributeType into insertIfMissing. insertIfMissing writes a row only when its Id is absent,
 * so running createTables again neither fails nor duplicates or overwrites rows. The two static
 * readers take any SQLiteDatabase handle: getAttributeType returns one type by Id or
 * AttributeType.NONE, and getAllAttributeTypes returns every row. Writers and readers share the
 * ten column-name constants and the same pairing of columns to builder properties.
 */
package com.pridetix.geocaching.attribute;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pridetix.geocaching.database.DatabaseMigration;
import com.pridetix.geocaching.model.AttributeBuilder;
import com.pridetix.geocaching.model.AttributeType;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Only the constructor and the two overridden table hooks are instance members; the readers and
 * helpers are static and work on whichever database handle they are given.
 */
public final class AttributeTypeTable extends DatabaseMigration {
    /**
     * Table name used by the CREATE statement, both readers and the existence check before each
     * insert.
     */
    private static final String TABLE_NAME = "AttributeType";

    /**
     * Each of the ten column constants below appears in the CREATE statement, the COLUMNS
     * projection, the read-back in both readers and the ContentValues keys, so renaming one here
     * renames it everywhere in this class.
     */
    private static final String CategoryID = "CategoryID";

    private static final String Description = "Description";

    private static final String HasNoOption = "HasNoOption";

    private static final String HasYesOption = "HasYesOption";

    private static final String Id = "Id";

    private static final String IconName = "IconName";

    private static final String Name = "Name";

    private static final String NoIconName = "NoIconName";

    private static final String NotChosenIconName = "NotChosenIconName";

    private static final String YesIconName = "YesIconName";

    /**
     * Create a new instance.
     *
     * @param db open sqlite database
     */
    public AttributeTypeTable(SQLiteDatabase db) {
        // The handle goes to the parent; createTables later reaches the table through the
        // inherited database field rather than through a parameter.
        super(db);
    }

    /**
     * Safe to call on a database that already holds the table, because the CREATE uses IF NOT
     * EXISTS and each seed row is skipped when its Id exists.
     */
    @Override
    public final void createTables() {
        // The BOOLEAN declared type gives those columns numeric affinity in SQLite, and Id INTEGER
        // PRIMARY KEY makes Id the rowid, so the explicit Ids 1 to 60 become the row keys and a
        // second row with the same Id cannot be stored.
        String sql = "CREATE TABLE IF NOT EXISTS "
                + TABLE_NAME + "("
                + CategoryID + " INTEGER,"
                + Description + " TEXT,"
                + HasNoOption + " BOOLEAN,"
                + HasYesOption + " BOOLEAN,"
                + Id + " INTEGER PRIMARY KEY,"
                + IconName + " TEXT,"
                + Name + " TEXT,"
                + NoIconName + " TEXT,"
                + NotChosenIconName + " TEXT,"
                + YesIconName + " TEXT"
                + ")";
        // The table must exist before the seeding below, since every insertIfMissing call first
        // queries it.
        database.execSQL(sql);

        // Arguments run as category, description, HasNoOption flag, Id, icon name, name, then the
        // no, not-chosen and yes images. This row gives CategoryID 1, HasNoOption true, Id 1,
        // IconName "dogs", Name "Dogs", with dogs-no.gif in NoIconName, dogs.gif in
        // NotChosenIconName and dogs-yes.gif in YesIconName.
        insertIfMissing(database, newAttributeType(1, "Are dogs allowed at this location.", true, 1, "dogs", "Dogs", "http://www.outdoor-hunt.example/images/attributes/dogs-no.gif", "http://www.outdoor-hunt.example/images/attributes/dogs.gif", "http://www.outdoor-hunt.example/images/attributes/dogs-yes.gif"));
        // A false third argument stores HasNoOption as 0; HasYesOption is still stored as true
        // because newAttributeType fixes the applicable flag.
        insertIfMissing(database, newAttributeType(2, "Are there any fees required to find this listing?", false, 2, "fee", "Access or parking fee", "http://www.outdoor-hunt.example/images/attributes/fee-no.gif", "http://www.outdoor-hunt.example/images/attributes/fee.gif", "http://www.outdoor-hunt.example/images/attributes/fee-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "Do you need climbing gear to reach this listing?", false, 3, "rappelling", "Climbing gear", "http://www.outdoor-hunt.example/images/attributes/rappelling-no.gif", "http://www.outdoor-hunt.example/images/attributes/rappelling.gif", "http://www.outdoor-hunt.example/images/attributes/rappelling-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "Does this listing require a boat?", false, 4, "boat", "Boat", "http://www.outdoor-hunt.example/images/attributes/boat-no.gif", "http://www.outdoor-hunt.example/images/attributes/boat.gif", "http://www.outdoor-hunt.example/images/attributes/boat-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "Is scuba gear required to locate this listing?", false, 5, "scuba", "Scuba gear", "http://www.outdoor-hunt.example/images/attributes/scuba-no.gif", "http://www.outdoor-hunt.example/images/attributes/scuba.gif", "http://www.outdoor-hunt.example/images/attributes/scuba-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Is this listing especially recommended for kids?", true, 6, "kids", "Recommended for kids", "http://www.outdoor-hunt.example/images/attributes/kids-no.gif", "http://www.outdoor-hunt.example/images/attributes/kids.gif", "http://www.outdoor-hunt.example/images/attributes/kids-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Will it take less than an hour to reach the location of this listing?", true, 7, "onehour", "Takes less than an hour", "http://www.outdoor-hunt.example/images/attributes/onehour-no.gif", "http://www.outdoor-hunt.example/images/attributes/onehour.gif", "http://www.outdoor-hunt.example/images/attributes/onehour-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Is there a scenic view?", true, 8, "scenic", "Scenic view", "http://www.outdoor-hunt.example/images/attributes/scenic-no.gif", "http://www.outdoor-hunt.example/images/attributes/scenic.gif", "http://www.outdoor-hunt.example/images/attributes/scenic-yes.gif"));
        // An empty description is stored as an empty string, not as NULL, so readers get "" back
        // for this and every other row seeded with "".
        insertIfMissing(database, newAttributeType(3, "", true, 9, "hiking", "Significant Hike", "http://www.outdoor-hunt.example/images/attributes/hiking-no.gif", "http://www.outdoor-hunt.example/images/attributes/hiking.gif", "http://www.outdoor-hunt.example/images/attributes/hiking-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Will reaching this location require difficult climbing?", true, 10, "climbing", "Difficult climbing", "http://www.outdoor-hunt.example/images/attributes/climbing-no.gif", "http://www.outdoor-hunt.example/images/attributes/climbing.gif", "http://www.outdoor-hunt.example/images/attributes/climbing-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "May you need to wade to reach this listing?", false, 11, "wading", "May require wading", "http://www.outdoor-hunt.example/images/attributes/wading-no.gif", "http://www.outdoor-hunt.example/images/attributes/wading.gif", "http://www.outdoor-hunt.example/images/attributes/wading-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "May you need to swim to reach this location?", false, 12, "swimming", "May require swimming", "http://www.outdoor-hunt.example/images/attributes/swimming-no.gif", "http://www.outdoor-hunt.example/images/attributes/swimming.gif", "http://www.outdoor-hunt.example/images/attributes/swimming-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Is this listing available day or night?", true, 13, "available", "Available at all times", "http://www.outdoor-hunt.example/images/attributes/available-no.gif", "http://www.outdoor-hunt.example/images/attributes/available.gif", "http://www.outdoor-hunt.example/images/attributes/available-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 14, "night", "Recommended at night", "http://www.outdoor-hunt.example/images/attributes/night-no.gif", "http://www.outdoor-hunt.example/images/attributes/night.gif", "http://www.outdoor-hunt.example/images/attributes/night-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 15, "winter", "Available during winter", "http://www.outdoor-hunt.example/images/attributes/winter-no.gif", "http://www.outdoor-hunt.example/images/attributes/winter.gif", "http://www.outdoor-hunt.example/images/attributes/winter-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", true, 16, "cactus", "Cactus", "http://www.outdoor-hunt.example/images/attributes/cactus-no.gif", "http://www.outdoor-hunt.example/images/attributes/cactus.gif", "http://www.outdoor-hunt.example/images/attributes/cactus-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", true, 17, "poisonoak", "Poison plants", "http://www.outdoor-hunt.example/images/attributes/poisonoak-no.gif", "http://www.outdoor-hunt.example/images/attributes/poisonoak.gif", "http://www.outdoor-hunt.example/images/attributes/poisonoak-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 18, "dangerousanimals", "Dangerous Animals", "http://www.outdoor-hunt.example/images/attributes/dangerousanimals-no.gif", "http://www.outdoor-hunt.example/images/attributes/dangerousanimals.gif", "http://www.outdoor-hunt.example/images/attributes/dangerousanimals-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 19, "ticks", "Ticks", "http://www.outdoor-hunt.example/images/attributes/ticks-no.gif", "http://www.outdoor-hunt.example/images/attributes/ticks.gif", "http://www.outdoor-hunt.example/images/attributes/ticks-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 20, "mine", "Abandoned mines", "http://www.outdoor-hunt.example/images/attributes/mine-no.gif", "http://www.outdoor-hunt.example/images/attributes/mine.gif", "http://www.outdoor-hunt.example/images/attributes/mine-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 21, "cliff", "Cliff / falling rocks", "http://www.outdoor-hunt.example/images/attributes/cliff-no.gif", "http://www.outdoor-hunt.example/images/attributes/cliff.gif", "http://www.outdoor-hunt.example/images/attributes/cliff-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 22, "hunting", "Hunting", "http://www.outdoor-hunt.example/images/attributes/hunting-no.gif", "http://www.outdoor-hunt.example/images/attributes/hunting.gif", "http://www.outdoor-hunt.example/images/attributes/hunting-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 23, "danger", "Dangerous area", "http://www.outdoor-hunt.example/images/attributes/danger-no.gif", "http://www.outdoor-hunt.example/images/attributes/danger.gif", "http://www.outdoor-hunt.example/images/attributes/danger-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 24, "wheelchair", "Wheelchair accessible", "http://www.outdoor-hunt.example/images/attributes/wheelchair-no.gif", "http://www.outdoor-hunt.example/images/attributes/wheelchair.gif", "http://www.outdoor-hunt.example/images/attributes/wheelchair-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 25, "parking", "Parking available", "http://www.outdoor-hunt.example/images/attributes/parking-no.gif", "http://www.outdoor-hunt.example/images/attributes/parking.gif", "http://www.outdoor-hunt.example/images/attributes/parking-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", false, 26, "public", "Public transportation", "http://www.outdoor-hunt.example/images/attributes/public-no.gif", "http://www.outdoor-hunt.example/images/attributes/public.gif", "http://www.outdoor-hunt.example/images/attributes/public-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 27, "water", "Drinking water nearby", "http://www.outdoor-hunt.example/images/attributes/water-no.gif", "http://www.outdoor-hunt.example/images/attributes/water.gif", "http://www.outdoor-hunt.example/images/attributes/water-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 28, "restrooms", "Public restrooms nearby", "http://www.outdoor-hunt.example/images/attributes/restrooms-no.gif", "http://www.outdoor-hunt.example/images/attributes/restrooms.gif", "http://www.outdoor-hunt.example/images/attributes/restrooms-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 29, "phone", "Telephone nearby", "http://www.outdoor-hunt.example/images/attributes/phone-no.gif", "http://www.outdoor-hunt.example/images/attributes/phone.gif", "http://www.outdoor-hunt.example/images/attributes/phone-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 30, "picnic", "Picnic tables nearby", "http://www.outdoor-hunt.example/images/attributes/picnic-no.gif", "http://www.outdoor-hunt.example/images/attributes/picnic.gif", "http://www.outdoor-hunt.example/images/attributes/picnic-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 31, "camping", "Camping available", "http://www.outdoor-hunt.example/images/attributes/camping-no.gif", "http://www.outdoor-hunt.example/images/attributes/camping.gif", "http://www.outdoor-hunt.example/images/attributes/camping-yes.gif"));
        // Ids are not grouped by category: category 1 reappears here at Id 32 after categories 2
        // to 5, so the seed order says nothing about CategoryID.
        insertIfMissing(database, newAttributeType(1, "", true, 32, "bicycles", "Bicycles", "http://www.outdoor-hunt.example/images/attributes/bicycles-no.gif", "http://www.outdoor-hunt.example/images/attributes/bicycles.gif", "http://www.outdoor-hunt.example/images/attributes/bicycles-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 33, "motorcycles", "Motorcycles", "http://www.outdoor-hunt.example/images/attributes/motorcycles-no.gif", "http://www.outdoor-hunt.example/images/attributes/motorcycles.gif", "http://www.outdoor-hunt.example/images/attributes/motorcycles-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 34, "quads", "Quads", "http://www.outdoor-hunt.example/images/attributes/quads-no.gif", "http://www.outdoor-hunt.example/images/attributes/quads.gif", "http://www.outdoor-hunt.example/images/attributes/quads-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 35, "jeeps", "Off-road vehicles", "http://www.outdoor-hunt.example/images/attributes/jeeps-no.gif", "http://www.outdoor-hunt.example/images/attributes/jeeps.gif", "http://www.outdoor-hunt.example/images/attributes/jeeps-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 36, "snowmobiles", "Snowmobiles", "http://www.outdoor-hunt.example/images/attributes/snowmobiles-no.gif", "http://www.outdoor-hunt.example/images/attributes/snowmobiles.gif", "http://www.outdoor-hunt.example/images/attributes/snowmobiles-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 37, "horses", "Horses", "http://www.outdoor-hunt.example/images/attributes/horses-no.gif", "http://www.outdoor-hunt.example/images/attributes/horses.gif", "http://www.outdoor-hunt.example/images/attributes/horses-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 38, "campfires", "Campfires", "http://www.outdoor-hunt.example/images/attributes/campfires-no.gif", "http://www.outdoor-hunt.example/images/attributes/campfires.gif", "http://www.outdoor-hunt.example/images/attributes/campfires-yes.gif"));
        insertIfMissing(database, newAttributeType(4, "", false, 39, "thorn", "Thorns", "http://www.outdoor-hunt.example/images/attributes/thorn-no.gif", "http://www.outdoor-hunt.example/images/attributes/thorn.gif", "http://www.outdoor-hunt.example/images/attributes/thorn-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Is there stealth required (busy area)?", true, 40, "stealth", "Stealth required", "http://www.outdoor-hunt.example/images/attributes/stealth-no.gif", "http://www.outdoor-hunt.example/images/attributes/stealth.gif", "http://www.outdoor-hunt.example/images/attributes/stealth-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "Can you use a stroller?", true, 41, "stroller", "Stroller accessible", "http://www.outdoor-hunt.example/images/attributes/stroller-no.gif", "http://www.outdoor-hunt.example/images/attributes/stroller.gif", "http://www.outdoor-hunt.example/images/attributes/stroller-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Does this listing need maintenance?", false, 42, "firstaid", "Needs maintenance", "http://www.outdoor-hunt.example/images/attributes/firstaid-no.gif", "http://www.outdoor-hunt.example/images/attributes/firstaid.gif", "http://www.outdoor-hunt.example/images/attributes/firstaid-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "Do you need to be aware of livestock in the area?", false, 43, "cow", "Watch for livestock", "http://www.outdoor-hunt.example/images/attributes/cow-no.gif", "http://www.outdoor-hunt.example/images/attributes/cow.gif", "http://www.outdoor-hunt.example/images/attributes/cow-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "Is a flashlight absolutely required to find this?", false, 44, "flashlight", "Flashlight required", "http://www.outdoor-hunt.example/images/attributes/flashlight-no.gif", "http://www.outdoor-hunt.example/images/attributes/flashlight.gif", "http://www.outdoor-hunt.example/images/attributes/flashlight-yes.gif"));
        // Id 45 is the only seeded row in category 6.
        insertIfMissing(database, newAttributeType(6, "Is this part of Lost and Found tour?", true, 45, "landf", "Lost And Found Tour", "http://www.outdoor-hunt.example/images/attributes/landf-no.gif", "http://www.outdoor-hunt.example/images/attributes/landf.gif", "http://www.outdoor-hunt.example/images/attributes/landf-yes.gif"));
        insertIfMissing(database, newAttributeType(1, "", true, 46, "rv", "Truck Driver/RV", "http://www.outdoor-hunt.example/images/attributes/rv-no.gif", "http://www.outdoor-hunt.example/images/attributes/rv.gif", "http://www.outdoor-hunt.example/images/attributes/rv-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 47, "field_puzzle", "Field Puzzle", "http://www.outdoor-hunt.example/images/attributes/field_puzzle-no.gif", "http://www.outdoor-hunt.example/images/attributes/field_puzzle.gif", "http://www.outdoor-hunt.example/images/attributes/field_puzzle-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "", false, 48, "UV", "UV Light Required", "http://www.outdoor-hunt.example/images/attributes/UV-no.gif", "http://www.outdoor-hunt.example/images/attributes/UV.gif", "http://www.outdoor-hunt.example/images/attributes/UV-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "", false, 49, "snowshoes", "Snowshoes", "http://www.outdoor-hunt.example/images/attributes/snowshoes-no.gif", "http://www.outdoor-hunt.example/images/attributes/snowshoes.gif", "http://www.outdoor-hunt.example/images/attributes/snowshoes-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "", false, 50, "skiis", "Cross Country Skis", "http://www.outdoor-hunt.example/images/attributes/skiis-no.gif", "http://www.outdoor-hunt.example/images/attributes/skiis.gif", "http://www.outdoor-hunt.example/images/attributes/skiis-yes.gif"));
        insertIfMissing(database, newAttributeType(2, "", false, 51, "s-tool", "Special Tool Required", "http://www.outdoor-hunt.example/images/attributes/s-tool-no.gif", "http://www.outdoor-hunt.example/images/attributes/s-tool.gif", "http://www.outdoor-hunt.example/images/attributes/s-tool-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 52, "nightcache", "Night Cache", "http://www.outdoor-hunt.example/images/attributes/nightcache-no.gif", "http://www.outdoor-hunt.example/images/attributes/nightcache.gif", "http://www.outdoor-hunt.example/images/attributes/nightcache-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 53, "parkngrab", "Park and Grab", "http://www.outdoor-hunt.example/images/attributes/parkngrab-no.gif", "http://www.outdoor-hunt.example/images/attributes/parkngrab.gif", "http://www.outdoor-hunt.example/images/attributes/parkngrab-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 54, "AbandonedBuilding", "Abandoned Structure", "http://www.outdoor-hunt.example/images/attributes/AbandonedBuilding-no.gif", "http://www.outdoor-hunt.example/images/attributes/AbandonedBuilding.gif", "http://www.outdoor-hunt.example/images/attributes/AbandonedBuilding-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 55, "hike_short", "Short hike (less than 1km)", "http://www.outdoor-hunt.example/images/attributes/hike_short-no.gif", "http://www.outdoor-hunt.example/images/attributes/hike_short.gif", "http://www.outdoor-hunt.example/images/attributes/hike_short-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 56, "hike_med", "Medium hike (1km-10km)", "http://www.outdoor-hunt.example/images/attributes/hike_med-no.gif", "http://www.outdoor-hunt.example/images/attributes/hike_med.gif", "http://www.outdoor-hunt.example/images/attributes/hike_med-yes.gif"));
        insertIfMissing(database, newAttributeType(3, "", true, 57, "hike_long", "Long Hike (+10km)", "http://www.outdoor-hunt.example/images/attributes/hike_long-no.gif", "http://www.outdoor-hunt.example/images/attributes/hike_long.gif", "http://www.outdoor-hunt.example/images/attributes/hike_long-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 58, "fuel", "Fuel Nearby", "http://www.outdoor-hunt.example/images/attributes/fuel-no.gif", "http://www.outdoor-hunt.example/images/attributes/fuel.gif", "http://www.outdoor-hunt.example/images/attributes/fuel-yes.gif"));
        insertIfMissing(database, newAttributeType(5, "", true, 59, "food", "Food Nearby", "http://www.outdoor-hunt.example/images/attributes/food-no.gif", "http://www.outdoor-hunt.example/images/attributes/food.gif", "http://www.outdoor-hunt.example/images/attributes/food-yes.gif"));
        // Id 60 is the last seeded type. A new type needs a new unused Id; changing the values of
        // an existing row here has no effect on a database that already holds that Id, because
        // insertIfMissing skips it.
        insertIfMissing(database, newAttributeType(2, "", false, 60, "wirelessbeacon", "Wireless Beacon", "http://www.outdoor-hunt.example/images/attributes/wirelessbeacon-no.gif", "http://www.outdoor-hunt.example/images/attributes/wirelessbeacon.gif", "http://www.outdoor-hunt.example/images/attributes/wirelessbeacon-yes.gif"));
    }

    /**
     * No schema change between versions is handled here, so the table keeps the layout and the
     * seed rows that createTables gives it.
     */
    @Override
    public final void upgradeTables(int fromVersion) {
        // nothing to upgrade
    }

    /**
     * Builds one seed type from literal arguments; the parameter order matches the seed calls,
     * with the three image strings coming last as negative, alternate and positive.
     */
    private static AttributeType newAttributeType(int order, String description, boolean enabled, int attributeId, String detail, String defaultTitle, String negativeIconName, String altLabel, String positiveIconName) {
        AttributeBuilder builder = new AttributeBuilder();
        builder.setOrder(order);
        builder.setDescription(description);
        builder.setEnabled(enabled);
        // Every seeded type is marked applicable, so each seed row is written with HasYesOption
        // true regardless of its arguments.
        builder.setApplicable(true);
        builder.setAttributeId(attributeId);
        builder.setDetail(detail);
        builder.setDefaultTitle(defaultTitle);
        builder.setNegativeIconName(negativeIconName);
        builder.setAltLabel(altLabel);
        builder.setPositiveIconName(positiveIconName);
        // The built object goes straight to insertIfMissing, which rejects null and skips
        // AttributeType.NONE.
        return builder.getAttribute();
    }

    /**
     * Throws NullPointerException for a null handle; any other failure to query comes from the
     * database call itself.
     */
    public static AttributeType getAttributeType(SQLiteDatabase db, int attributeId) {
        if (db == null) {
            throw new NullPointerException("db is null");
        }

        // Returned unchanged when no row carries the requested Id, so callers test for NONE rather
        // than for null.
        AttributeType type = AttributeType.NONE;
        // The Id is bound as a string parameter instead of being spliced into the WHERE text.
        Cursor cursor = db.query(TABLE_NAME, COLUMNS, Id + "=?", new String[]{Integer.toString(attributeId)}, null, null, null);
        // Because Id is the primary key the result holds at most one row; moveToFirst is false on
        // an empty result and the builder is never created.
        if (cursor.moveToFirst()) {
            AttributeBuilder builder = new AttributeBuilder();
            // Columns are paired with setters the same way insertIfMissing pairs getters with
            // columns: CategoryID to order, HasNoOption to enabled, HasYesOption to applicable,
            // IconName to detail, Name to default title and NotChosenIconName to the alternate
            // label.
            builder.setOrder(getInt(cursor, CategoryID));
            builder.setDescription(getString(cursor, Description));
            builder.setEnabled(getBoolean(cursor, HasNoOption));
            builder.setApplicable(getBoolean(cursor, HasYesOption));
            builder.setDetail(getString(cursor, IconName));
            builder.setAttributeId(getInt(cursor, Id));
            builder.setDefaultTitle(getString(cursor, Name));
            builder.setNegativeIconName(getString(cursor, NoIconName));
            builder.setAltLabel(getString(cursor, NotChosenIconName));
            builder.setPositiveIconName(getString(cursor, YesIconName));
            type = builder.getAttribute();
        }
        // The cursor is closed whether or not a row was found.
        cursor.close();
        return type;
    }

    /**
     * Throws NullPointerException for a null handle; an empty table yields an empty list rather
     * than null.
     */
    public static Collection<AttributeType> getAllAttributeTypes(SQLiteDatabase readableDb) {
        if (readableDb == null) {
            throw new NullPointerException("readableDb is null");
        }

        ArrayList<AttributeType> allTypes = new ArrayList<>();
        // No selection and no ORDER BY are passed, so the list order is not fixed by this query
        // and callers that need an order must sort.
        Cursor cursor = readableDb.query(TABLE_NAME, COLUMNS, null, null, null, null, null);
        // A fresh cursor sits before the first row, so the first moveToNext lands on row 0; with
        // no rows the loop body never runs.
        while (cursor.moveToNext()) {
            // A new builder per row keeps one row's values from carrying into the next
            // AttributeType.
            AttributeBuilder builder = new AttributeBuilder();
            // Same column-to-setter pairing as in getAttributeType, so both readers build
            // identical objects from the same row.
            builder.setOrder(getInt(cursor, CategoryID));
            builder.setDescription(getString(cursor, Description));
            builder.setEnabled(getBoolean(cursor, HasNoOption));
            builder.setApplicable(getBoolean(cursor, HasYesOption));
            builder.setDetail(getString(cursor, IconName));
            builder.setAttributeId(getInt(cursor, Id));
            builder.setDefaultTitle(getString(cursor, Name));
            builder.setNegativeIconName(getString(cursor, NoIconName));
            builder.setAltLabel(getString(cursor, NotChosenIconName));
            builder.setPositiveIconName(getString(cursor, YesIconName));
            allTypes.add(builder.getAttribute());
        }
        // Closed only after every row has been copied into the list; the returned objects do not
        // depend on the cursor.
        cursor.close();
        return allTypes;
    }

    /**
     * Writes one row unless a row with the same Id exists; called only from createTables in this
     * class, with the inherited database handle.
     */
    private static void insertIfMissing(SQLiteDatabase db, AttributeType type) {
        // A null type throws before any query, unlike NONE, which is skipped without error.
        if (type == null) {
            throw new NullPointerException("attributeType is null");
        }

        // AttributeType.NONE is skipped without error, so it never becomes a row.
        if (type != AttributeType.NONE) {
            // An empty column array is passed because only whether a row exists matters, not its
            // contents.
            Cursor query = db.query(TABLE_NAME, new String[0], Id + "=?", new String[]{Integer.toString(type.getAttributeId())},
                    null, null, null);
            // An existing row, even one with different values, counts as present and is left
            // untouched.
            if (!query.moveToFirst()) {
                ContentValues contentValues = new ContentValues();
                contentValues.put(CategoryID, type.getOrder());
                contentValues.put(Description, type.getDescription());
                // Boolean values are stored by ContentValues as 1 or 0 in the BOOLEAN columns.
                contentValues.put(HasNoOption, type.isEnabled());
                contentValues.put(HasYesOption, type.isApplicable());
                // The Id is written explicitly, so the row key is the attribute id and not an
                // SQLite-assigned rowid.
                contentValues.put(Id, type.getAttributeId());
                contentValues.put(IconName, type.getDetail());
                // The Name column takes getTitle, while both readers fill the builder through
                // setDefaultTitle from the same column.
                contentValues.put(Name, type.getTitle());
                contentValues.put(NoIconName, type.getNegativeIconName());
                contentValues.put(NotChosenIconName, type.getAltLabel());
                contentValues.put(YesIconName, type.getPositiveIconName());
                db.insert(TABLE_NAME, null, contentValues);
            }
            // The existence cursor is closed whether or not an insert happened.
            query.close();
        }
    }

    /**
     * Projection shared by both readers; its order differs from the CREATE order (IconName before
     * Id), and the readers pass column names rather than positions to the cursor helpers.
     */
    private static final String[] COLUMNS = {CategoryID, Description, HasNoOption, HasYesOption, IconName, Id, Name, NoIconName, NotChosenIconName, YesIconName};
}
