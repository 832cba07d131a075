/*
 * Shows each pocket query as a row. The row has a status icon for whether a download is available,
 * the query's name followed by its cache count in parentheses, and when it was last generated. A
 * query with no generation date shows the "never" string in the same formatted sentence.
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
import com.pridetix.geocaching.model.PocketQuery;

import java.text.DateFormat;
import java.util.List;

public final class PocketQueryListAdapter extends ArrayAdapter<PocketQuery> {
    public PocketQueryListAdapter(Context context, List<PocketQuery> items) {
        super(context, R.layout.pocket_query_list_item, items);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PocketQuery item = getItem(position);

        View view = convertView;
        if (view == null) {
            LayoutInflater vi =
                    (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.pocket_query_list_item, null);
        }

        // Find download status icon
        ImageView statusIcon =
            (ImageView)view.findViewById(R.id.pocket_query_list_status_icon);
        // Each branch sets an icon, so a recycled row never keeps the previous query's status.
        if (item.isDownloadAvailable()) {
            statusIcon.setImageResource(R.drawable.icon_enabled);
        } else {
            statusIcon.setImageResource(R.drawable.icon_disabled);
        }

        // Find and set pocket query name
        String pocketQueryName = item.getName() + " (" + item.getCount() + ")";
        TextView pocketQueryNameView = (TextView)view.findViewById(R.id.pocket_query_name);
        pocketQueryNameView.setText(pocketQueryName);

        // Find and set last generated date
        String lastGenerated = getContext().getString(R.string.PocketQueryListItem_never);
        if (item.hasLastGenerated()) {
            // LONG style spells the month out in the default locale.
            DateFormat df = DateFormat.getDateInstance(DateFormat.LONG);
            lastGenerated = df.format(item.getLastGenerated());
        }
        TextView lastGenView = (TextView)view.findViewById(R.id.pocket_query_date_generated);
        // Either the formatted date or the "never" text fills the placeholder in the
        // last-generated format resource.
        lastGenView.setText(String.format(getContext().getString(
            R.string.PocketQueryListItem_last_generated_fmt, lastGenerated)));

        return view;
    }
}
