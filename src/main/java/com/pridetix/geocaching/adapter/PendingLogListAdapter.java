/*
 * Renders logs saved on the device but not yet synced. Each row shows the save date, a log-type
 * icon and label, the cache name, and a marker when a photo is attached. The icon and the label
 * both come from the log's type id through static lookups on PendingLog. The label is a string
 * resource id resolved through context.getString.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.PendingLog;

import java.text.DateFormat;
import java.util.List;

public final class PendingLogListAdapter extends ArrayAdapter<PendingLog> {

    public PendingLogListAdapter(Context context, List<PendingLog> pendingSyncLogList) {
        super(context, R.layout.pendingloglistitem, pendingSyncLogList);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        PendingLog log = getItem(position);

        View view = convertView;
        if (view == null) {
            LayoutInflater vi =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with a null root means the layout's own root layout attributes are not
            // applied against the list.
            view = vi.inflate(R.layout.pendingloglistitem, null);
        }

        TextView dateSaved = (TextView)view.findViewById(R.id.dateSaved);
        // Only the date part is shown, in the default locale's default style.
        dateSaved.setText(DateFormat.getDateInstance().format(log.getDateSaved()));
        ImageView logTypeImage = (ImageView)view.findViewById(R.id.logTypeImage);
        logTypeImage.setImageResource(PendingLog.getLogTypeIcon(log.getLogTypeId()));

        View photoAttached = view.findViewById(R.id.photoAttachedImage);
        // Visible when a photo is attached to the log. INVISIBLE keeps the slot's space so rows
        // line up.
        photoAttached.setVisibility(HtmlUtils.isNotEmpty(log.getPhotoFilename()) ? View.VISIBLE : View.INVISIBLE);

        TextView cacheName = (TextView)view.findViewById(R.id.cacheName);
        cacheName.setText(log.getCacheName());

        TextView logType = (TextView)view.findViewById(R.id.logType);
        // getLogTypeStringRes returns a resource id, not text, so it must be resolved through the
        // context.
        logType.setText(context.getString(PendingLog.getLogTypeStringRes(log.getLogTypeId())));

        return view;
    }

}
