/*
 * Lists pending trackable logs, one row each, showing the trackable code, name, log type and
 * trackable type, plus an icon. The icon is first looked up through Photo.loadPhoto. On a miss,
 * the adapter points its shared request builder at the icon URL and hands the request to the
 * DownloadThread set through setCallback, showing the default trackable icon in the meantime.
 * Without a callback, missing icons stay at the default and nothing is requested.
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
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.Photo;

import java.io.IOException;
import java.util.List;

public final class PendingTrackableLogAdapter extends ArrayAdapter<PendingTrackableLog> {
    /**
     * One builder is shared by all rows and changed per request through setUrl, so getRequest is
     * called immediately after setUrl for the same row.
     */
    private DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder();

    public PendingTrackableLogAdapter(Context context, List<PendingTrackableLog> pendingSyncLogList) {
        super(context, R.layout.pending_trackable_log_list_item, pendingSyncLogList);
        // Name, guid and description are blanked once. Only the URL changes per request, so one
        // builder serves every row.
        requestBuilder.setDescription("");
        requestBuilder.setGuid("");
        requestBuilder.setName("");
    }

    /**
     * Null until setCallback is called. While null, icons that are not yet available are never
     * queued for download.
     */
    private DownloadThread callback;

    public final void setCallback(DownloadThread imageDownloader) {
        callback = imageDownloader;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        PendingTrackableLog log = getItem(position);

        View view = convertView;
        if (view == null) {
            LayoutInflater vi =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.pending_trackable_log_list_item, null);
        }

        TextView trackableCodeText = (TextView)view.findViewById(R.id.trackableCode);
        trackableCodeText.setText(log.getTravelBugCode());
        TextView trackableNameText = (TextView)view.findViewById(R.id.trackableName);
        trackableNameText.setText(log.getTravelBugName());
        TextView logTypeText = (TextView)view.findViewById(R.id.logType);
        logTypeText.setText(context.getString(PendingTrackableLog.getLogTypeStringRes(log.getLogTypeId())));

        ImageView trackableImage = (ImageView)view.findViewById(R.id.trackableImage);
        TextView trackableTypeText = (TextView)view.findViewById(R.id.trackableType);
        trackableTypeText.setText(log.getTravelBugType());

        try
        {
            // A URL that isNotEmpty rejects skips the lookup and goes straight to the default
            // icon.
            if (HtmlUtils.isNotEmpty(log.getTravelBugIconUrl())) {
                // Passes null bounds, unlike the photo list, which passes the view's size.
                Bitmap icon = Photo.loadPhoto(log.getTravelBugIconUrl(), null);
                if (icon != null){
                    trackableImage.setImageBitmap(icon);
                } else {
                    if (callback != null) {
                        requestBuilder.setUrl(log.getTravelBugIconUrl());
                        callback.enqueue(requestBuilder.getRequest());
                    }
                    // The default icon fills the slot while the queued download, if any, is
                    // pending.
                    trackableImage.setImageResource(R.drawable.trackable_icon);
                }
            } else {
                trackableImage.setImageResource(R.drawable.trackable_icon);
            }
        }
        catch (RuntimeException ioe)
        {
            // A RuntimeException from the lookup or the enqueue falls back to the default icon, so
            // the row still renders.
            trackableImage.setImageResource(R.drawable.trackable_icon);
        }


        return view;
    }
}
