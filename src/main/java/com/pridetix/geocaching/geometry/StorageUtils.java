/*
 * Resolves the storage directory for a database location setting and deletes files or whole
 * directory trees.
 */
package com.pridetix.geocaching.geometry;

import android.content.Context;
import android.os.Environment;

import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.File;

public final class StorageUtils {
    public static String getStorageDirectory(Context context, DatabaseLocation location) {
        String result = null;
        switch(location) {
            case Current:
                // The Current choice is resolved by looking up the stored setting and recursing
                // with that value.
                result = getStorageDirectory(context, AppSettings.getDatabaseLocation(context));
                break;
            case External:
                // This path ends with a slash; the Memory path below does not, so callers joining
                // names must allow for both forms.
                result = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Geocaching/Images/";
                break;
            case Memory:
                result = context.getCacheDir().getAbsolutePath();
                break;
            // Any other location value gives null.
            default:
                break;
        }

        return result;
    }

    /**
     * Deletes the given file, or the given directory with everything below it.
     *
     * @param file file to delete
     * @return whether the given file itself was deleted
     */
    public static boolean deleteRecursive(File file) {
        if(file == null) {
            throw new NullPointerException("file is null");
        }
        // A missing file counts as not deleted.
        if(!file.exists()) {
            return false;
        }
        boolean result = false;
        // A path that is neither a regular file nor a directory leaves result false.
        if(file.isFile()) {
            result = file.delete();
        } else if(file.isDirectory()) {
            File[] children;
            int count = (children = file.listFiles()).length;
            for (int i = 0; i < count; ++i) {
                // Children are deleted first because a directory must be empty to be deleted. The
                // children's results are ignored, so one undeleted child makes the directory's own
                // delete return false.
                deleteRecursive(children[i]);
            }
            result = file.delete();
        }
        return result;
    }
}
