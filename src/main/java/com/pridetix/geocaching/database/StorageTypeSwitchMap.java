/*
 * Fills the table once, when the class is loaded. Each assignment has its own try, so a
 * NoSuchFieldError for one constant leaves the other entries set.
 */
package com.pridetix.geocaching.database;

import com.pridetix.geocaching.settings.DatabaseLocation;

/**
 * Maps each DatabaseLocation constant to a fixed number from 1 to 4. Any constant not listed keeps 0.
 */
final class StorageTypeSwitchMap
{
    /**
     * Sized by the number of DatabaseLocation constants, so every ordinal is a valid index.
     */
    static final int[] switchMap = new int[DatabaseLocation.values().length];

    static
    {
        try
        {
            switchMap[DatabaseLocation.Cache.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            switchMap[DatabaseLocation.Current.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            switchMap[DatabaseLocation.External.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            switchMap[DatabaseLocation.Memory.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
