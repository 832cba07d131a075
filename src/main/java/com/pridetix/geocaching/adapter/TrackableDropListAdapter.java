/*
 * Lists trackables the user can drop or dip. Each row has two toggles, and checking either one
 * clears the other. Their state lives in three maps keyed by trackable code, which the caller
 * passes in and holds. The click listeners write those package-visible maps directly, and getView
 * rebuilds both toggles from the maps on every bind, so the choices survive row recycling. Icons
 * follow a cache-then-download path, using a shared request builder and an optional
 * DownloadThread.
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
import android.widget.ToggleButton;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.DownloadRequestBuilder;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.Photo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public final class TrackableDropListAdapter extends ArrayAdapter<Trackable> {

    private String userName;
    /**
     * Shared with both click listeners. A code maps to true while its drop toggle is checked, and
     * a code absent from the map counts as unchecked.
     */
    Map<String, Boolean> dropStates;
    Map<String, Boolean> dipStates;
    /**
     * Maps a code to the trackable's name. Entries are added whenever a toggle is checked or is
     * shown as checked; unchecking does not remove them.
     */
    Map<String, String> logTypes;
    /**
     * Name, guid and description are blanked once in the constructor, and only the URL changes per
     * request. setUrl and getRequest therefore run back to back for each row.
     */
    private DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder();

    public TrackableDropListAdapter(Context context, List<Trackable> trakableList, String userName,
                    Map<String, Boolean> dropStates, Map<String, Boolean> dipStates,
                    Map<String, String> logTypes) {
        super(context, R.layout.trackablelistitem_drop, trakableList);
        requestBuilder.setDescription("");
        requestBuilder.setGuid("");
        requestBuilder.setName("");
        this.userName = userName;
        this.dropStates = dropStates;
        this.dipStates = dipStates;
        this.logTypes = logTypes;
    }

    /**
     * Null until setCallback is called. While null, icons that are not yet available are never
     * requested.
     */
    private DownloadThread callback;

    public final void setCallback(DownloadThread imageDownloader) {
        callback = imageDownloader;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        Trackable t = getItem(position);
        View v = convertView;
        if (v == null) {
            LayoutInflater vi =
                    (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.trackablelistitem_drop, null);
        }

        ToggleButton dropButton = (ToggleButton)v.findViewById(R.id.drop);
        // New listeners are attached on every bind, so a recycled row's toggles act on the
        // trackable it shows now rather than the one it showed before.
        dropButton.setOnClickListener(new DropClickListener(this, v, t));

        ToggleButton dipButton = (ToggleButton)v.findViewById(R.id.dip);
        dipButton.setOnClickListener(new DipClickListener(this, v, t));

        GeocacheDatabase geocacheDatabase = new GeocacheDatabase();
        // Looked up for each row, but the result is not read anywhere below.
        PendingTrackableLog pendingLog = geocacheDatabase.getPendingLog(t.getCode());

        // check drop state
        if(dropStates.containsKey(t.getCode()) && dropStates.get(t.getCode())) {
            dropButton.setChecked(true);
            dropButton.setBackgroundResource(R.drawable.trackable_drop_selected);
            // Rebinding a checked row also records its name in logTypes again.
            logTypes.put(t.getCode(), t.getName());
        } else {
            dropButton.setChecked(false);
            dropButton.setBackgroundResource(R.drawable.trackable_drop);
        }

        // check dip state
        if(dipStates.containsKey(t.getCode()) && dipStates.get(t.getCode())) {
            dipButton.setChecked(true);
            dipButton.setBackgroundResource(R.drawable.trackable_dip_selected);
            logTypes.put(t.getCode(), t.getName());
        } else {
            dipButton.setChecked(false);
            dipButton.setBackgroundResource(R.drawable.trackable_dip);
        }

        TextView trackableCodeText = (TextView)v.findViewById(R.id.trackableCode);
        String trackingCode = t.getTrackingCode();
        if (trackingCode.length() > 0) {
            // The %S conversion upper-cases its arguments, so code "tb1abc" with tracking code
            // "xy12" shows as "TB1ABC / XY12". An empty tracking code shows the code alone,
            // unchanged.
            trackableCodeText.setText(String.format("%S / %S", t.getCode(), trackingCode));
        } else {
            trackableCodeText.setText(t.getCode());
        }
        ImageView trackableImage = (ImageView)v.findViewById(R.id.trackableImage);

        try
        {
            if (HtmlUtils.isNotEmpty(t.getIconUrl()))
            {
                Bitmap icon = Photo.loadPhoto(t.getIconUrl(), null);
                if (icon != null){
                    trackableImage.setImageBitmap(icon);
                }
                else
                {
                    // Queues the icon download only when a downloader is set. In both cases the
                    // default icon fills the slot for now.
                    if (callback != null) {
                        requestBuilder.setUrl(t.getIconUrl());
                        callback.enqueue(requestBuilder.getRequest());
                    }
                    trackableImage.setImageResource(R.drawable.trackable_icon);
                }
            }
            else
            {
                trackableImage.setImageResource(R.drawable.trackable_icon);
            }
        }
        catch (RuntimeException ioe)
        {
            // A RuntimeException anywhere in the lookup or the enqueue falls back to the default
            // icon.
            trackableImage.setImageResource(R.drawable.trackable_icon);
        }

        TextView trackableNameText = (TextView)v.findViewById(R.id.trackableName);
        trackableNameText.setText(t.getName());
        TextView trackableTypeText = (TextView)v.findViewById(R.id.trackableType);
        trackableTypeText.setText(t.getTbTypeName());
        return v;
    }
}
