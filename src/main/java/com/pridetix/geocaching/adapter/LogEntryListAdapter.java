/*
 * Each row shows either the finder's name or a geocache code as its heading, followed by a
 * log-type icon, the visit date, the log text rendered from HTML, and a marker when photos are
 * attached. The map set through setGeocacheCodes decides the heading: when the map holds the log's
 * id, the mapped cache code replaces the finder's name. A single layout therefore covers both the
 * single-cache and mixed-cache cases.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeocacheLog;

import java.text.DateFormat;
import java.util.List;
import java.util.Map;

/**
 * Custom adapter for the list of log entries shown in a Logbook
 */
public final class LogEntryListAdapter extends ArrayAdapter<GeocacheLog>
{
    /**
     * Maps a log id to a geocache code. While the map is null, or lacks an id, that row falls back
     * to the finder's name.
     */
    private Map<Long, String> geocacheCodes = null;

    public LogEntryListAdapter(Context context, List<GeocacheLog> logList)
    {
        super(context, R.layout.log_entry_list_item, logList);
    }

    public final void setGeocacheCodes(Map<Long, String> codes) {
        geocacheCodes = codes;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        GeocacheLog log = getItem(position);

        View view = convertView;
        if (view == null)
        {
            LayoutInflater vi =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.log_entry_list_item, null);
        }

        TextView loggedByCache = (TextView) view.findViewById(R.id.geocacheCode);
        TextView loggedBy = (TextView)view.findViewById(R.id.logEntryLoggedBy);
        // Each branch sets the visibility of both heading views, so exactly one shows and a
        // recycled row switches cleanly between the two cases.
        if(geocacheCodes != null && geocacheCodes.containsKey(log.getId())) {
            loggedByCache.setText(geocacheCodes.get(log.getId()));
            loggedByCache.setVisibility(View.VISIBLE);
            loggedBy.setVisibility(View.GONE);

        } else {
            loggedByCache.setVisibility(View.GONE);
            loggedBy.setText(log.getFinderName());
            loggedBy.setVisibility(View.VISIBLE);
        }

        ImageView logType = (ImageView)view.findViewById(R.id.logEntryLogTypeImage);
        logType.setImageResource(GeocacheLog.getIconResource(log.getLogType().getTypeId()));

        TextView logDate = (TextView)view.findViewById(R.id.logEntryDate);
        // Formats only the date, in the default locale's default style.
        logDate.setText(DateFormat.getDateInstance().format(log.getVisitDate()));

        TextView logContent = (TextView)view.findViewById(R.id.logEntryLogText);
        // Html.fromHtml turns the stored log markup into styled text, so tags render instead of
        // appearing literally.
        Spanned logText = Html.fromHtml(log.getLogText());
        logContent.setText(logText);

        // An empty image list hides the marker with GONE, which also removes its space from the
        // row.
        boolean hasImage = !log.getImages().isEmpty();
        View photoAttached = view.findViewById(R.id.photoAttachedImage);
        photoAttached.setVisibility(hasImage ? View.VISIBLE : View.GONE);

        return view;
    }
}
