/*
 * Holds a photo's description, name, url and guid, and finds and decodes photo files saved on the
 * device. loadPhoto URL-encodes a photo key, looks for a file with that name first in the app's
 * private photos directory and then in the cache photos directory, and decodes the first file it
 * finds through decodeScaled. Both directory getters create their folder if it is missing, so a
 * caller can write into the returned File straight away. Bundle reading and writing cover
 * description, name and url only.
 */
package com.pridetix.geocaching.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;

import com.pridetix.geocaching.boot.GEOApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * guid is never written to or read from the bundle, so a restored Photo keeps the guid it had
 * before readFromBundle.
 */
public class Photo extends BundleSerializable {

    /**
     * One shared read-only empty list; any attempt to add to it throws
     * UnsupportedOperationException, so callers who need a list they can change must build their
     * own.
     */
    public static final List<Photo> EMPTY = Collections.unmodifiableList(new ArrayList<Photo>());
    String description;
    String name;
    String url;
    String guid;

    /**
     * Every string starts as "" so the getters return non-null until readFromBundle runs.
     */
    public Photo() {
        description = "";
        guid = "";
        name = "";
        url = "";
    }

    // Decodes the file, downsampling it to roughly fit the given bounds when present.
    private static Bitmap decodeScaled(File file, Rect rect) {
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            if (rect != null) {
                // The first pass reads only the image size, which sets outWidth and outHeight
                // without loading the pixels.
                options.inJustDecodeBounds = true;
                FileInputStream openFileInput = new FileInputStream(file);
                BitmapFactory.decodeStream(openFileInput, null, options);
                openFileInput.close();
                // Integer division rounds down, and the larger ratio wins: a 1600x1200 image with
                // a 400x400 rect gives i=4 and j=3, so inSampleSize is 4 and the result is
                // 400x300.
                int i = options.outWidth / rect.width();
                int j = options.outHeight / rect.height();
                options.inSampleSize = Math.max(i, j);
            }
            options.inJustDecodeBounds = false;
            FileInputStream fileinputstream = new FileInputStream(file);
            // With no rect, inSampleSize stays 1 and the whole image is decoded.
            bitmap = BitmapFactory.decodeStream(fileinputstream, null, options);
            fileinputstream.close();
        } catch (IOException e) {
        }
        // Stays null when an IOException occurs, a missing file included, or when BitmapFactory
        // cannot decode the data.
        return bitmap;
    }

    public static Bitmap loadPhoto(String s, Rect rect) {
        Context context = GEOApplication.getInstance();
        // The single-argument URLEncoder.encode uses the platform's default charset; a file saved
        // under a name encoded another way is not found.
        String s1 = URLEncoder.encode(s);
        Bitmap bitmap;
        // The private files directory is searched before the cache directory, so if both hold the
        // same name the files copy wins.
        for (File dir : new File[]{getFilesPhotoDir(), getCachePhotoDir(context)}) {
            File file = new File(dir, s1);
            if (file.exists()) {
                bitmap = decodeScaled(file, rect);
                return bitmap;
            }
        }
        bitmap = null;
        return bitmap;
    }

    public static File getCachePhotoDir(Context context) {
        // Creates a photos folder under the app cache directory; the result of mkdir is not
        // checked.
        File file = context.getCacheDir();
        file = new File(file, "photos");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public static File getFilesPhotoDir() {
        // The folder is a photos subdirectory inside the private directory that getDir returns for
        // "photos"; UserProfileTask saves the avatar here.
        File dir = GEOApplication.getInstance().getDir("photos", 0);
        File file = new File(dir, "photos");
        if (!file.exists()) {
            file.mkdir();
        }
        return file;
    }

    public final String getDescription() {
        return description;
    }

    @Override
    public final void readFromBundle(Bundle bundle) {
        // Bundle.getString returns null for a missing key, so reading a bundle without these keys
        // leaves null where the constructor had put "".
        description = bundle.getString("mDescription");
        name = bundle.getString("mName");
        url = bundle.getString("mUrl");
    }

    @Override
    public final Bundle writeToBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("mDescription", description);
        bundle.putString("mName", name);
        bundle.putString("mUrl", url);
        return bundle;
    }

    public final String getGuid() {
        return guid;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }
}
