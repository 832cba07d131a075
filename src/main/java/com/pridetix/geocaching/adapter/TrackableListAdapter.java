/*
 * Binds Trackable items to list rows showing the code, the name, the type name and an icon. The
 * code is joined with the tracking code when the tracking code is non-empty. Photo.loadPhoto
 * supplies the icon. When it returns null and a DownloadThread has been given through setListener,
 * a request for the icon URL is enqueued and the default icon is shown instead. One
 * DownloadRequestBuilder is shared by every getView call, and only its URL changes from row to
 * row.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.DownloadRequestBuilder;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.Trackable;

import java.io.IOException;
import java.util.List;

public final class TrackableListAdapter extends ArrayAdapter<Trackable>
{
    /**
     * Reused for every row, so setUrl must come right before getRequest for the request to carry
     * this row's URL.
     */
    private DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder();
    private DownloadThread listener;

    public TrackableListAdapter(Context context, List<Trackable> objects)
    {
        super(context, R.layout.trackablelistitem_simple, objects);
        // Name, guid and description are set to blank once here, so every request built later
        // carries the same values.
        requestBuilder.setDescription("");
        requestBuilder.setGuid("");
        requestBuilder.setName("");
    }

    /**
     * Until this is called, listener stays null and icons missing from the photo store are never
     * requested.
     */
    public final void setListener(DownloadThread listener)
    {
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        Trackable trackable = getItem(position);

        // A recycled row is reused as is; only a null convertView is inflated.
        if (convertView == null)
        {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.trackablelistitem_simple, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.trackableCode);
        String code = trackable.getTrackingCode();
        // For example, code "TB1" with tracking code "X9" shows "TB1 / X9", while an empty
        // tracking code shows just "TB1".
        if (code.length() > 0)
            textView.setText(String.format("%s / %s", trackable.getCode(), code));
        else
            textView.setText(trackable.getCode());

        ImageView imageView = (ImageView) convertView.findViewById(R.id.trackableImage);
        try
        {
            // The default icon is used whenever HtmlUtils.isNotEmpty reports the URL as empty, and
            // no load is attempted.
            if (!HtmlUtils.isNotEmpty(trackable.getIconUrl()))
                imageView.setImageResource(R.drawable.trackable_icon);
            else
            {
                Bitmap bitmap = Photo.loadPhoto(trackable.getIconUrl(), null);
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
                else
                {
                    // Not cached yet: queue a download and show the default icon meanwhile
                    if (listener != null)
                    {
                        requestBuilder.setUrl(trackable.getIconUrl());
                        listener.enqueue(requestBuilder.getRequest());
                    }

                    imageView.setImageResource(R.drawable.trackable_icon);
                }
            }
        }
        catch (RuntimeException ignore)
        {
            // Any RuntimeException from loading or enqueueing leaves this row with the default
            // icon, and the rest of the row is still filled in.
            imageView.setImageResource(R.drawable.trackable_icon);
        }

        textView = (TextView) convertView.findViewById(R.id.trackableName);
        textView.setText(trackable.getName());

        textView = (TextView) convertView.findViewById(R.id.trackableType);
        textView.setText(trackable.getTbTypeName());

        return convertView;
    }
}
