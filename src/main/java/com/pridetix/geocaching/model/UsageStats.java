package com.pridetix.geocaching.model;

import com.pridetix.geocaching.database.SystemDatabase;

/** Usage stats. */
public final class UsageStats {
    /**
     * Process-wide static values. Each is 0 until loadStats or a setter runs.
     */
    private static long accountsLogged;
    private static long activeCaches;
    private static long activeCountries;
    private static long newLogs;

    /**
     * Gets the number of active caches.
     * @return The number of active caches
     */
    public static long getActiveCaches() {
        return activeCaches;
    }

    /**
     * Sets the number of accounts logged.
     * @param accountsLogged The number of accounts logged
     */
    public static void setAccountsLogged(long accountsLogged) {
        UsageStats.accountsLogged = accountsLogged;
    }

    /**
     * Saves the value of each stat in a database table
     */
    public static void saveStats() {
        SystemDatabase database = new SystemDatabase();

        // Stored as decimal strings under these keys, which loadStats reads back.
        SystemDatabase.putSetting("AccountsLogged", Long.toString(accountsLogged));
        SystemDatabase.putSetting("ActiveCaches", Long.toString(activeCaches));
        SystemDatabase.putSetting("ActiveCountries", Long.toString(activeCountries));
        SystemDatabase.putSetting("NewLogs", Long.toString(newLogs));
    }

    /**
     * Sets the number of active caches.
     * @param activeCaches The number of active caches
     */
    public static void setActiveCaches(long activeCaches) {
        UsageStats.activeCaches = activeCaches;
    }

    /**
     * Loads the value of each stat from a database table
     */
    public static void loadStats() {
        SystemDatabase database = new SystemDatabase();
        // Defaults apply per key, so a partly saved set mixes stored and default values. A stored
        // value that is not a decimal long makes parseLong throw NumberFormatException.
        accountsLogged = Long.parseLong(SystemDatabase.getSetting("AccountsLogged", "0"));
        activeCaches = Long.parseLong(SystemDatabase.getSetting("ActiveCaches", "1946469"));
        activeCountries = Long.parseLong(SystemDatabase.getSetting("ActiveCountries", "1"));
        newLogs = Long.parseLong(SystemDatabase.getSetting("NewLogs", "0"));
    }

    /**
     * Sets the number of active countries.
     * @param countryCount The number of active countries
     */
    public static void setActiveCountries(long countryCount) {
        UsageStats.activeCountries = countryCount;
    }

    /**
     * Sets the number of new logs.
     * @param newLogs The number of new logs
     */
    public static void setNewLogs(long newLogs) {
        UsageStats.newLogs = newLogs;
    }
}
