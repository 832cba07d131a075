/*
 * Downloads a trackable's image to a file and, on success, decodes that file into the
 * trackableImage view. Progress is shown before the download and hidden afterwards whatever the
 * outcome.
 */
package com.pridetix.geocaching.activities;

import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.FileDownloadTask;

import java.io.File;

final class TrackableImageLoadTask extends FileDownloadTask {

    final TrackableDetailsActivity activity;

    public TrackableImageLoadTask(TrackableDetailsActivity activity, String url, File file) {
        super(url, file);
        this.activity = activity;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        ActivityUtils.hideProgress(activity);

        // Nonzero results that do not redirect to sign-in leave the image as it was and show no
        // message.
        if(!ActivityUtils.redirectToSignIn(activity, result)) {
            if(result == 0) {
                ImageView image = (ImageView) activity.findViewById(R.id.trackableImage);
                // The bitmap is decoded from getFile()'s absolute path after the download task
                // reports its result.
                image.setImageBitmap(BitmapFactory.decodeFile(getFile().getAbsolutePath()));
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        ActivityUtils.showProgress(this.activity);
    }
}
