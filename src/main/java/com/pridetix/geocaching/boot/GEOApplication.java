/*
 * Holds process-wide application data in static fields: the instance plus the version code,
 * version name and package name, all read once in onCreate. Static getters hand these out to the
 * rest of the app. It also creates a Geocaching folder with a .nomedia file on external storage,
 * which is used as the photo directory.
 */
package com.pridetix.geocaching.boot;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.pridetix.geocaching.model.CurrentUser;

import java.io.File;
import java.io.IOException;

/**
 * Application class. Keeps the application instance, the version and package name,
 * and creates the Geocaching directory on external storage.
 */
public class GEOApplication extends Application
{
    /**
     * Null until onCreate runs.
     */
    private static GEOApplication instance;
    private static int versionCode;
    private static String versionName;
    private static String packageName;

    public GEOApplication()
    {
    }

    public static GEOApplication getInstance()
    {
        return instance;
    }
    
    /**
     * Returns null when external storage is not mounted or the .nomedia file cannot be created;
     * the result of mkdirs is not checked.
     */
    public static File createGeocachingDirectory()
    {
    	File dir = null;
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
    		File sdRoot = Environment.getExternalStorageDirectory();
    		dir = new File(sdRoot, "Geocaching");
    		File noMedia = new File(dir, ".nomedia");
    		try {
    			dir.mkdirs();
    			noMedia.createNewFile();
    		} catch(IOException iException){
    			dir = null;
    		}
    	}
    	return dir;
    }
    
    public static int getVersionCode()
	{
		return versionCode;
	}

	public static String getVersionName()
	{
		return versionName;
	}
	
	public static String getPackageName2()
	{
		return packageName;
	}

	public static String getAppPackageName()
	{
		return getPackageName2();
	}

	/** The tag under which the app writes to the log. */
	public static String getLogTag()
	{
		return "Geocaching";
	}

	/** The folder that photos taken for logs are written to. */
	public static File getPhotoDirectory()
	{
		// Each call repeats the mount check and directory creation, so it can return null.
		return createGeocachingDirectory();
	}

    
    public void onCreate()
    {
        super.onCreate();
        instance = this;
        PackageInfo packageinfo = null;
        try
        {
            // If the lookup throws, versionCode stays 0 and versionName and packageName stay null.
            packageinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageinfo.versionCode;
            versionName = packageinfo.versionName;
            packageName = getPackageName();
        }
        catch(android.content.pm.PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
        // Runs after instance is set, whether or not the package lookup succeeded.
        CurrentUser.loadFromPreferences();
    }

    public void onTerminate()
    {
        super.onTerminate();
    }

	
}
