/*
 * Binds TrackableLog entries to list rows showing a log-type icon, the logger's user name, the
 * visit date and the log text rendered from HTML.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.TrackableLog;

import java.text.SimpleDateFormat;
import java.util.List;

public final class TrackableLogListAdapter extends ArrayAdapter<TrackableLog>
{
    public TrackableLogListAdapter(Context context, List<TrackableLog> objects)
    {
        // The layout id 0 handed to the base class is not used, because getView always inflates
        // trackable_log_list_item itself.
        super(context, 0, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        TrackableLog logEntry = getItem(position);

        if (convertView == null)
        {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.trackable_log_list_item, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.logEntryLogTypeImage);
        // The icon is picked by GeocacheLog.getIconResource from the numeric id of the log type.
        imageView.setImageResource(GeocacheLog.getIconResource(logEntry.getLogType().getId()));

        TextView textView = (TextView) convertView.findViewById(R.id.logEntryLoggedBy);
        textView.setText(logEntry.getLoggedBy().getUserName());

        textView = (TextView) convertView.findViewById(R.id.logEntryDate);
        // getDateInstance formats in the default locale with the default date style, so the text
        // differs between devices.
        textView.setText(SimpleDateFormat.getDateInstance().format(logEntry.getVisitDate()));

        textView = (TextView) convertView.findViewById(R.id.logEntryLogText);
        // Html.fromHtml turns the markup into styled text, so tags are not shown literally.
        textView.setText(Html.fromHtml(logEntry.getLogText()));
        return convertView;
    }
}
