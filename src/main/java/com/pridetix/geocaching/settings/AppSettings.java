/*
 * Keeps the app's user settings in a private SharedPreferences file whose name is the current
 * user's GUID from CurrentUser, so reads and writes go to whichever file matches the GUID at the
 * time of the call. Enum settings with two stored values are kept as the ints 0 and 1, and
 * difficulty and terrain bounds as floats. Flags and text are kept as booleans and strings, the
 * excluded users as five numbered keys, and the type visibility maps as one boolean per type id.
 * Getters supply a default when a key is absent, and every setter edits and commits in one call.
 * Some methods take a Context and others use GEOApplication.getInstance(); both reach the same
 * file name.
 */
package com.pridetix.geocaching.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.ContainerType;
import com.pridetix.geocaching.model.CurrentUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state: each method looks up the preferences again through getPreferences, so a change
 * to the user GUID takes effect on the next call.
 */
public final class AppSettings {
    /**
     * Mode 0 is Context.MODE_PRIVATE, so only this app can open the file; the file name is taken
     * from CurrentUser.getUserGuid() on every call rather than being kept.
     */
    private static SharedPreferences getPreferences(final Context contextIn) {
        return contextIn.getSharedPreferences(CurrentUser.getUserGuid(), 0);
    }

    public static CompassSource getCompassSource(final Context contextIn) {
        final int compassSourceId = getPreferences(contextIn).getInt("CompassSource", 0);

        // The absent-key default 0 gives Magnetic; every other stored int, 1 or otherwise, gives
        // Motion.
        return compassSourceId == 0 ? CompassSource.Magnetic : CompassSource.Motion;
    }

    public static DatabaseLocation getDatabaseLocation(final Context contextIn) {
        final int databaseLocationId = getPreferences(contextIn).getInt("DatabaseLocation", 0);

        // Only Memory or External can come back from here, never Cache or Current; 0, which is
        // also the default, means Memory.
        return databaseLocationId == 0 ? DatabaseLocation.Memory : DatabaseLocation.External;
    }

    /**
     * Reads through the application instance, so it needs no caller Context; the key is Search
     * rather than SearchType, and a missing value gives Advanced.
     */
    public static SearchType getSearchType() {
        final int searchType = getPreferences(GEOApplication.getInstance()).getInt("Search", 0);

        return searchType == 0 ? SearchType.Advanced : SearchType.Basic;
    }

    public static UnitType getUnitType() {
        final int unitType = getPreferences(GEOApplication.getInstance()).getInt("UnitType", 0);

        // Default 0 gives SI; any other int gives English, matching what setUnitType writes.
        return unitType == 0 ? UnitType.SI : UnitType.English;
    }

    public static boolean getIncludeMyFinds(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        return preferences.getBoolean("IncludeMyFinds", true);
    }

    /**
     * ShowFinds, ShowRating and ExcludeIgnoreListNote are read through the application instance
     * and default to true. Their writers here take a Context or, for ShowRating, nothing.
     */
    public static boolean getShowFinds() {
        return getPreferences(GEOApplication.getInstance()).getBoolean("ShowFinds", true);
    }

    public static boolean getShowRating() {
        return getPreferences(GEOApplication.getInstance()).getBoolean("ShowRating", true);
    }

    /**
     * Counter defaulting to 0; setFindsSinceUpdate stores the given value outright, so a caller
     * that counts up must read, add and write back itself.
     */
    public static int getFindsSinceUpdate() {
        return getPreferences(GEOApplication.getInstance()).getInt("FindsSinceUpdate", 0);
    }

    public static void setFindsSinceUpdate(final int findsSinceUpdate) {
        final Editor editor = getPreferences(GEOApplication.getInstance()).edit();
        editor.putInt("FindsSinceUpdate", findsSinceUpdate);
        editor.commit();
    }

    /**
     * Stored as a float with default 1, so widening back to double shows float rounding. For
     * example, 0.1 saved through setDifficultyMin reads back as 0.10000000149011612, while halves
     * such as 1.5 come back exactly.
     */
    public static double getDifficultyMin(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final float difficultyMin = preferences.getFloat("DifficultyMin", 1);
        return difficultyMin;
    }

    /**
     * The cast is needed because SharedPreferences has no double type; commit() writes before
     * returning, so a following getDifficultyMin sees the new value.
     */
    public static void setDifficultyMin(final Context contextIn, final double difficultyMinIn) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putFloat("DifficultyMin", (float) difficultyMinIn);
        editor.commit();
    }

    /**
     * Default 5; nothing in this class compares it with DifficultyMin, so keeping the minimum at
     * or below the maximum is up to the caller.
     */
    public static double getDifficultyMax(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final float difficultyMax = preferences.getFloat("DifficultyMax", 5);
        return difficultyMax;
    }

    public static void setDifficultyMax(final Context contextIn, final double difficultyMaxIn) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putFloat("DifficultyMax", (float) difficultyMaxIn);
        editor.commit();
    }

    /**
     * Same float storage as difficulty, with default 1 for this lower bound and 5 for the upper
     * bound read by getTerrainMax.
     */
    public static double getTerrainMin(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final float terrainMin = preferences.getFloat("TerrainMin", 1);
        return terrainMin;
    }

    public static void setTerrainMin(final Context contextIn, final double terrainMinIn) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putFloat("TerrainMin", (float) terrainMinIn);
        editor.commit();
    }

    public static double getTerrainMax(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final float terrainMax = preferences.getFloat("TerrainMax", 5);
        return terrainMax;
    }

    public static void setTerrainMax(final Context contextIn, final double terrainMaxIn) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putFloat("TerrainMax", (float) terrainMaxIn);
        editor.commit();
    }

    public static boolean getExcludeIgnoreListNote() {
        return getPreferences(GEOApplication.getInstance()).getBoolean("ExcludeIgnoreListNote", true);
    }

    /**
     * Writes through the given Context while getExcludeIgnoreListNote reads through the
     * application instance; both resolve the file by the current GUID.
     */
    public static void setExcludeIgnoreListNote(final Context contextIn,
                                                final boolean excludeIgnoreListNote) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putBoolean("ExcludeIgnoreListNote", excludeIgnoreListNote);
        editor.commit();
    }

    public static void setCompassSource(final Context contextIn,
                                        final CompassSource compassSource) {
        int compassSourceId = 0;

        // Magnetic stores 0 and anything else, null included, stores 1, the inverse of
        // getCompassSource.
        if (compassSource == CompassSource.Magnetic) {
            compassSourceId = 0;
        } else {
            compassSourceId = 1;
        }

        final Editor editor = getPreferences(contextIn).edit();
        editor.putInt("CompassSource", compassSourceId);
        editor.commit();
    }

    public static void setDatabaseLocation(final Context contextIn, final DatabaseLocation locationIn) {
        // Cache, Current and null all throw before any editor is opened, so nothing is written for
        // them. This keeps the stored id to the 0 and 1 that getDatabaseLocation reads.
        if (locationIn != DatabaseLocation.External && locationIn != DatabaseLocation.Memory) {
            throw new RuntimeException("Database location must be External or Local");

        }
        int databaseLocationId = 0;

        if (locationIn == DatabaseLocation.Memory) {
            databaseLocationId = 0;
        } else {
            databaseLocationId = 1;
        }

        final Editor editor = getPreferences(contextIn).edit();
        editor.putInt("DatabaseLocation", databaseLocationId);
        editor.commit();
    }

    public static void setSearchType(final Context contextIn, final SearchType searchType) {
        int searchTypeId = 0;

        // Advanced stores 0 and any other value, null included, stores 1 under the key Search.
        if (searchType == SearchType.Advanced) {
            searchTypeId = 0;
        } else {
            searchTypeId = 1;
        }

        final Editor editor = getPreferences(contextIn).edit();
        editor.putInt("Search", searchTypeId);
        editor.commit();
    }

    public static void setUnitType(final Context contextIn, final UnitType unitType) {
        int unitTypeId = 0;

        // SI stores 0 and anything else stores 1; for example, English writes 1 and getUnitType
        // then returns English.
        if (unitType == UnitType.SI) {
            unitTypeId = 0;
        } else {
            unitTypeId = 1;
        }

        final Editor editor = getPreferences(contextIn).edit();
        editor.putInt("UnitType", unitTypeId);
        editor.commit();
    }

    public static void setIncludeMyFinds(final Context contextIn, final boolean includeMyFinds) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putBoolean("IncludeMyFinds", includeMyFinds);
        editor.commit();
    }

    public static void setShowFinds(final Context contextIn, final boolean showFinds) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putBoolean("ShowFinds", showFinds);
        editor.commit();
    }

    /**
     * Only ever writes false; no method in this class sets ShowRating back to true, so after this
     * call getShowRating stays false in this user's file.
     */
    public static void disableRating() {
        final Editor editor = getPreferences(GEOApplication.getInstance()).edit();
        editor.putBoolean("ShowRating", false);
        editor.commit();
    }

    /**
     * Text settings read back as an empty string when never saved; setGeocacheName and setLocation
     * store whatever string they receive.
     */
    public static String getGeocacheName(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        return preferences.getString("GeocacheName", "");
    }

    public static void setGeocacheName(final Context contextIn, final String geocacheName) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putString("GeocacheName", geocacheName);
        editor.commit();
    }

    public static String getLocation(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        return preferences.getString("Location", "");
    }

    public static void setLocation(final Context contextIn, final String location) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putString("Location", location);
        editor.commit();
    }

    public static boolean getPostAsFieldNote(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        // Unlike every other boolean setting in this class, this one defaults to false.
        return preferences.getBoolean("PostAsFieldNote", false);
    }

    public static void setPostAsFieldNote(final Context contextIn, final boolean postAsFieldNote) {
        final Editor editor = getPreferences(contextIn).edit();
        editor.putBoolean("PostAsFieldNote", postAsFieldNote);
        editor.commit();
    }

    /**
     * Always returns exactly five entries in slot order, ExcludeUser1 first, with an empty string
     * for any slot never saved. The list size therefore never shows how many users are set.
     */
    public static List<String> getExcludeUsers(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final List<String> users = new ArrayList<String>();
        users.add(preferences.getString("ExcludeUser1", ""));
        users.add(preferences.getString("ExcludeUser2", ""));
        users.add(preferences.getString("ExcludeUser3", ""));
        users.add(preferences.getString("ExcludeUser4", ""));
        users.add(preferences.getString("ExcludeUser5", ""));

        return users;
    }

    public static void setExcludeUsers(final Context contextIn, final List<String> users) {
        // Only a list of exactly five is written, element 0 to ExcludeUser1 through element 4 to
        // ExcludeUser5; a list of four or six leaves every slot unchanged and raises no error.
        if (users.size() == 5) {
            final Editor editor = getPreferences(contextIn).edit();
            editor.putString("ExcludeUser1", users.get(0));
            editor.putString("ExcludeUser2", users.get(1));
            editor.putString("ExcludeUser3", users.get(2));
            editor.putString("ExcludeUser4", users.get(3));
            editor.putString("ExcludeUser5", users.get(4));
            editor.commit();
        }
    }

    /**
     * Maps each of eleven CacheType ids to a flag stored under that type's preference key,
     * defaulting to true, so a fresh file shows every type. The map keys are Integers while fromId
     * takes a long, so look-ups need int keys such as 137, not 137L.
     */
    public static Map<Integer, Boolean> getLogTypeVisibility(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final Map<Integer, Boolean> logTypesVisible = new HashMap<Integer, Boolean>();
        logTypesVisible.put(137, preferences.getBoolean(
                CacheType.fromId(137L).getPreferenceKey(), true));
        logTypesVisible.put(6, preferences.getBoolean(
                CacheType.fromId(6L).getPreferenceKey(), true));
        logTypesVisible.put(1304,
                preferences.getBoolean(CacheType.fromId(1304L).getPreferenceKey(), true));
        logTypesVisible.put(5, preferences.getBoolean(
                CacheType.fromId(5L).getPreferenceKey(), true));
        logTypesVisible.put(3, preferences.getBoolean(
                CacheType.fromId(3L).getPreferenceKey(), true));
        logTypesVisible.put(9, preferences.getBoolean(
                CacheType.fromId(9L).getPreferenceKey(), true));
        logTypesVisible.put(2, preferences.getBoolean(
                CacheType.fromId(2L).getPreferenceKey(), true));
        logTypesVisible.put(8, preferences.getBoolean(
                CacheType.fromId(8L).getPreferenceKey(), true));
        logTypesVisible.put(4, preferences.getBoolean(
                CacheType.fromId(4L).getPreferenceKey(), true));
        logTypesVisible.put(11, preferences.getBoolean(
                CacheType.fromId(11L).getPreferenceKey(), true));
        logTypesVisible.put(1858, preferences.getBoolean(CacheType.fromId(1858L).getPreferenceKey(),
                true));
        return logTypesVisible;
    }

    public static void setLogTypeVisibility(final Context contextIn,
                                            final Map<Integer, Boolean> logTypesVisible) {
        final Editor editor = getPreferences(contextIn).edit();
        // Every one of the eleven ids must be in the map with a non-null value. A missing id makes
        // get return null, and unboxing it throws NullPointerException before commit, so none of
        // the values are saved.
        editor.putBoolean(CacheType.fromId(137L).getPreferenceKey(), logTypesVisible.get(137));
        editor.putBoolean(CacheType.fromId(6L).getPreferenceKey(), logTypesVisible.get(6));
        editor.putBoolean(CacheType.fromId(1304L).getPreferenceKey(), logTypesVisible.get(1304));
        editor.putBoolean(CacheType.fromId(5L).getPreferenceKey(), logTypesVisible.get(5));
        editor.putBoolean(CacheType.fromId(3L).getPreferenceKey(), logTypesVisible.get(3));
        editor.putBoolean(CacheType.fromId(9L).getPreferenceKey(), logTypesVisible.get(9));
        editor.putBoolean(CacheType.fromId(2L).getPreferenceKey(), logTypesVisible.get(2));
        editor.putBoolean(CacheType.fromId(8L).getPreferenceKey(), logTypesVisible.get(8));
        editor.putBoolean(CacheType.fromId(4L).getPreferenceKey(), logTypesVisible.get(4));
        editor.putBoolean(CacheType.fromId(11L).getPreferenceKey(), logTypesVisible.get(11));
        editor.putBoolean(CacheType.fromId(1858L).getPreferenceKey(), logTypesVisible.get(1858));
        editor.commit();
    }

    /**
     * Same pattern as getLogTypeVisibility for seven ContainerType ids, except that each flag is
     * stored under the type's getTypeName() and defaults to true.
     */
    public static Map<Integer, Boolean> getCacheTypeFilters(final Context contextIn) {
        final SharedPreferences preferences = getPreferences(contextIn);
        final Map<Integer, Boolean> typeFilters = new HashMap<Integer, Boolean>();
        typeFilters.put(4, preferences.getBoolean(
                ContainerType.fromId(4L).getTypeName(), true));
        typeFilters.put(2, preferences.getBoolean(
                ContainerType.fromId(2L).getTypeName(), true));
        typeFilters.put(6, preferences.getBoolean(
                ContainerType.fromId(6L).getTypeName(), true));
        typeFilters.put(3, preferences.getBoolean(
                ContainerType.fromId(3L).getTypeName(), true));
        typeFilters.put(8, preferences.getBoolean(
                ContainerType.fromId(8L).getTypeName(), true));
        typeFilters.put(7, preferences.getBoolean(
                ContainerType.fromId(7L).getTypeName(), true));
        typeFilters.put(5,
                preferences.getBoolean(ContainerType.fromId(5L).getTypeName(), true));
        return typeFilters;
    }

    public static void setCacheTypeFilters(final Context contextIn,
                                           final Map<Integer, Boolean> typeFilters) {
        final Editor editor = getPreferences(contextIn).edit();
        // As in setLogTypeVisibility, each of the seven ids must map to a non-null Boolean, or
        // unboxing throws before commit and nothing is saved.
        editor.putBoolean(ContainerType.fromId(4L).getTypeName(), typeFilters.get(4));
        editor.putBoolean(ContainerType.fromId(2L).getTypeName(), typeFilters.get(2));
        editor.putBoolean(ContainerType.fromId(6L).getTypeName(), typeFilters.get(6));
        editor.putBoolean(ContainerType.fromId(3L).getTypeName(), typeFilters.get(3));
        editor.putBoolean(ContainerType.fromId(8L).getTypeName(), typeFilters.get(8));
        editor.putBoolean(ContainerType.fromId(7L).getTypeName(), typeFilters.get(7));
        editor.putBoolean(ContainerType.fromId(5L).getTypeName(), typeFilters.get(5));
        editor.commit();
    }
}
