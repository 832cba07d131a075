package com.pridetix.geocaching.database;

import com.pridetix.geocaching.storage.StorageType;

/**
 * Maps each StorageType constant to a fixed number from 1 to 4. Any constant not listed keeps 0.
 */
final class StorageTypeSwitchMap
{
    static final int[] switchMap = new int[StorageType.values().length];

    static
    {
        // Each entry has its own catch, so a constant missing at run time leaves only its own slot
        // at 0 and the class still loads.
        try
        {
            switchMap[StorageType.Cache.ordinal()] = 1;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            switchMap[StorageType.Current.ordinal()] = 2;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            switchMap[StorageType.External.ordinal()] = 3;
        }
        catch (NoSuchFieldError ignored)
        {
        }

        try
        {
            switchMap[StorageType.Memory.ordinal()] = 4;
        }
        catch (NoSuchFieldError ignored)
        {
        }
    }
}
