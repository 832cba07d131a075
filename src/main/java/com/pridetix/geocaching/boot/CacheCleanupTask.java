package com.pridetix.geocaching.boot;

import android.content.Context;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.database.SystemDatabase;
import com.pridetix.geocaching.geometry.StorageUtils;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.util.NetUtils;

import java.io.File;

/**
 * Cleanup task run by Bootstrap when the app starts. When online and signed in,
 * it starts the NoMediaFileTask.
 */
public final class CacheCleanupTask extends DialogTask
{
	/**
	 * Kept because both work and the NoMediaFileTask it starts read this context.
	 */
	Context context;
	
    /**
	 * Stores the given context for later use and passes it to the superclass
	 * constructor.
	 */
    public CacheCleanupTask(Context context)
    {
        super(context);
        this.context = context;
    }

    /**
     * checks if the given directory exists, and creates it if necessary.
     */
    private static void ensureDirectory(String filename)
    {
        File file = new File(filename);
        // An existing path is left alone, even when it is a plain file rather than a folder.
        if(!file.exists())
        {
            file.mkdirs();
        }
    }

    /**
     * deletes the old image folder and old cache files, makes sure the storage
     * directories exist and upgrades the system database.
     */
    public final void work()
    {
    	// Step 1: delete the old image folder.
        String names[] = new String[1];
        String s= "/data/data/%s/files/Images/";
        Object aobj[] = new Object[1];
        aobj[0] = context.getPackageName();
        // Expands to the app's private files/Images folder, for example
        // /data/data/<package>/files/Images/.
        names[0]= String.format(s, aobj);
        final String filenames[] = names;
        int i= filenames.length;
        for(int j = 0; j < i; j++)
        {
            String s1= filenames[j];
            File file = new File(s1);
            if(file.exists())
            {
                StorageUtils.deleteRecursive(file);
            }
        }

        // Step 2: delete cache files older than a week
        File[] listOfFiles;
        int lenListOfFiles;
        // The cutoff is one week before now, since 604800000 ms = 7 × 24 × 3600 × 1000.
        long l= System.currentTimeMillis() - 604800000L;
        int k= 0;
        listOfFiles= context.getCacheDir().listFiles();
        lenListOfFiles = listOfFiles.length;
        
        for (; k< lenListOfFiles; k++)
        {
            File f = listOfFiles[k];
            long l1 = f.lastModified();
            // lastModified returns 0 when the time cannot be read, so such entries count as old
            // and are deleted too.
            if(l1 < l)
            {
                StorageUtils.deleteRecursive(f);
            }
        }

        // Step 3: make sure the storage directories exist and upgrade the system database
        ensureDirectory(GeocacheDatabase.getDatabaseFile(DatabaseLocation.External).getParent());
        ensureDirectory(StorageUtils.getStorageDirectory(context, DatabaseLocation.External));
        ensureDirectory(GeocacheDatabase.getDatabaseFile(DatabaseLocation.Memory).getParent());
        SystemDatabase.upgradeDatabase();

        // Step 4: when online and signed in, start the .nomedia task.
        if(NetUtils.isNetworkAvailable() && !CurrentUser.isGuestUser())
        {
            // The task is started without waiting, so work returns while it may still be running.
            NoMediaFileTask nomediafiletask = new NoMediaFileTask(this, (byte)0);
            nomediafiletask.execute();
        }
    }
}
