package com.pridetix.geocaching.boot;

import android.util.Log;

import com.pridetix.geocaching.geometry.StorageUtils;
import com.pridetix.geocaching.profile.UserProfileTask;
import com.pridetix.geocaching.model.AttributeType;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.File;

/**
 * Started by the cleanup task. Loads the cache types and attributes and creates
 * a .nomedia file in the external storage directory.
 */
final class NoMediaFileTask extends UserProfileTask
{
	final CacheCleanupTask cleanupTask;

    private NoMediaFileTask(CacheCleanupTask cctask)
    {
        super();
        cleanupTask = cctask;
    }

    /**
     * The byte argument is ignored and only selects this constructor.
     */
    NoMediaFileTask(CacheCleanupTask cctask, byte marker)
    {
        this(cctask);
    }

    /**
     * Load up the cache types and attributes, and if there isnt a .nomedia
     * file on the external storage then we create one.
     */
    protected final void sendResult(Integer i)
    {
        // The inherited result handling runs before the cache types and attributes are loaded.
        super.sendResult(i);
        CacheType.load(cleanupTask.context);
        AttributeType.load(cleanupTask.context);
        
        String s = StorageUtils.getStorageDirectory(cleanupTask.context, DatabaseLocation.External);
        // When the storage directory is absent nothing is created, because this task never makes
        // the directory itself.
        if(new File(s).exists())
        {
            String noMediaPath = s + "/.nomedia";
            File file = new File(noMediaPath);
            if(!file.exists())
                try
                {
                    // false means the file already exists or could not be made, and both cases are
                    // only logged, never thrown.
                    if(!file.createNewFile())
                    {
                        String s1 = Bootstrap.class.getName();
                        String s3 = String.format("Error creating .nomedia file at path: %s", new Object[] {
                            s
                        });
                        Log.e(s1, s3);
                    }
                }
                catch(Exception exception1)
                {
                    Exception exception = exception1;
                    String s4 = Bootstrap.class.getName();
                    String s5 = String.format("Error creating .nomedia file at path: %s with exception: %s", new Object[] {
                        s, exception.getMessage()
                    });
                    Log.e(s4, s5);
                }
        }
    }

    protected final void onPostExecute(Object obj)
    {
        // Every result goes through sendResult, success or not, so the loading and the .nomedia
        // check always follow.
        sendResult((Integer)obj);
    }
}
