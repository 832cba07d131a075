/*
 * For each photo, getView reads the parent list's current width and height and passes them to
 * bindPhoto, which tries to load a thumbnail bounded to that size. There are three outcomes. A
 * loaded thumbnail is shown. Otherwise the photo is queued on the DownloadThread set through
 * setCallback, with a progress bar in the image's place. Or an alert icon and message appear, when
 * no downloader is set or the photo has no URL. The caption is set from the photo's name after all
 * of these.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Photo;

import java.io.IOException;
import java.util.List;

/**
 * A custom adapter for the log images and photos.
 */
public final class PhotoListAdapter extends ArrayAdapter<Photo>
{
    /**
     * Null until setCallback is called. While null, a photo with no loaded thumbnail shows the
     * network-unavailable alert instead of being queued.
     */
    private DownloadThread callback;

    // Constructor
    public PhotoListAdapter(Context context, List<Photo> logPhotos)
    {
        super(context, R.layout.photo_item, logPhotos);
    }

    private void bindPhoto(View view, Photo photo, int viewWidth, int viewHeight)
    {
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        try
        {
            // Bounds start at the origin and span the parent's size. A parent measured at 480 by
            // 800 gives a rectangle from (0,0) to (480,800).
            Rect bounds = new Rect(0, 0, viewWidth, viewHeight);

            if (HtmlUtils.isNotEmpty(photo.getUrl()))
            {
                // Hidden first so that a recycled row which earlier showed an alert does not keep
                // showing it.
                view.findViewById(R.id.alertMessage).setVisibility(View.GONE);
                Bitmap thumbnail = Photo.loadPhoto(photo.getUrl(), bounds);

                if (thumbnail == null)
                {
                    view.findViewById(R.id.ProgressBar).setVisibility(View.VISIBLE);
                    // INVISIBLE keeps the image's space while the progress bar stands in for it.
                    imageView.setVisibility(View.INVISIBLE);

                    if (callback != null)
                    {
                        // The Photo itself is queued, unlike the trackable adapters, which queue a
                        // built download request.
                        callback.enqueue(photo);
                    }
                    else
                    {
                        imageView.setImageResource(R.drawable.icon_alert);
                        imageView.setVisibility(View.VISIBLE);
                        TextView alert = (TextView)view.findViewById(R.id.alertMessage);
                        alert.setText(R.string.error_cannot_fetch_photo_network_unavailable);
                        alert.setVisibility(View.VISIBLE);
                        view.findViewById(R.id.ProgressBar).setVisibility(View.INVISIBLE);
                    }
                }
                else
                {
                    view.findViewById(R.id.ProgressBar).setVisibility(View.GONE);
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(thumbnail);
                }
            }
            else
            {
                // In this branch only the alert message's visibility changes. Its text is whatever
                // the layout or an earlier bind left there.
                imageView.setImageResource(R.drawable.icon_alert);
                imageView.setVisibility(View.VISIBLE);

                // Alert message
                {
                    TextView textView = (TextView)view.findViewById(R.id.alertMessage);
                    textView.setVisibility(View.VISIBLE);
                }

                view.findViewById(R.id.ProgressBar).setVisibility(View.INVISIBLE);
            }
        }
        catch (RuntimeException ioe)
        {
        }

        // Comment
        {
            // Runs after the try block, so the caption is set even when loading threw a
            // RuntimeException.
            TextView textView = (TextView)view.findViewById(R.id.comment);
            textView.setText(photo.getName());
        }
    }

    public final void setCallback(DownloadThread imageDownloader)
    {
        callback = imageDownloader;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Photo photo = getItem(position);

        // Both values are zero before the list has been laid out.
        int viewWidth = parent.getWidth();
        int viewHeight = parent.getHeight();

        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi =
                (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.photo_item, null);
            // A freshly inflated row is bound only when the parent already has a width. With a
            // width of 0 the row is returned unbound, while a recycled row is always rebound.
            if (viewWidth != 0)
            {
                bindPhoto(v, photo, viewWidth, viewHeight);
            }
        }
        else
        {
            bindPhoto(v, photo, viewWidth, viewHeight);
        }

        return v;
    }
}
