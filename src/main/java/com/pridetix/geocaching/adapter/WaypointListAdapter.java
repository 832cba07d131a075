/*
 * Binds Waypoint items to list rows. Each row shows "code - name", a type icon, the coordinates in
 * degrees and decimal minutes, the description, and a comment line that is hidden when the comment
 * is empty. A waypoint whose latitude and longitude are both exactly 0.0 is treated as having no
 * location. It shows "??? ???" and is reported as disabled by isEnabled, so the list does not let
 * it be selected.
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
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Waypoint;

import java.text.DecimalFormat;
import java.util.List;

public final class WaypointListAdapter extends ArrayAdapter<Waypoint>
{
    public WaypointListAdapter(Context context, List<Waypoint> objects)
    {
        super(context, R.layout.waypoint_list_item, objects);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        Waypoint waypoint = getItem(position);

        if (convertView == null)
        {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.waypoint_list_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.WaypointName);
        // For example, code "WP01" with name "Parking" shows "WP01 - Parking".
        textView.setText(String.format("%s - %s", waypoint.getCode(), waypoint.getName()));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.WaypointTypeImage);
        // The icon is chosen from the waypoint type id by Waypoint.getWaypointIconResource.
        imageView.setImageResource(Waypoint.getWaypointIconResource(waypoint.getWptTypeId()));

        textView = (TextView) convertView.findViewById(R.id.WaypointaLocation);
        double latitude = waypoint.getLatitude();
        double longitude = waypoint.getLongitude();
        String location;
        // 0,0 marks a waypoint without known coordinates
        if (latitude == 0.0 && longitude == 0.0)
            location = "??? ???";
        else
        {
            // GeoCoordinate splits each axis into a hemisphere label and whole degrees and
            // minutes, which are formatted separately below.
            GeoCoordinate coordinate = new GeoCoordinate(latitude, longitude);
            // Latitude degrees are padded to two digits and longitude degrees to three, for
            // example 7 gives "07" or "007". Minutes keep two integer and three fraction digits,
            // so 5.5 gives "05.500".
            DecimalFormat latitudeDegreesFormat = new DecimalFormat("00");
            DecimalFormat longitudeDegreesFormat = new DecimalFormat("000");
            DecimalFormat minutesFormat = new DecimalFormat("00.000");
            // The six parts run hemisphere, degrees, minutes for latitude, then the same three for
            // longitude, joined by single spaces.
            location = String.format("%s %s %s %s %s %s", coordinate.getLatitudeHemisphere(context),
                    context.getString(R.string.GeocacheViewActivity_degree_format,
                            latitudeDegreesFormat.format(coordinate.getLatitudeDegrees())),
                    context.getString(R.string.GeocacheViewActivity_minute_format,
                            minutesFormat.format(coordinate.getLatitudeMinutes())),
                    coordinate.getLongitudeHemisphere(context),
                    context.getString(R.string.GeocacheViewActivity_degree_format,
                            longitudeDegreesFormat.format(coordinate.getLongitudeDegrees())),
                    context.getString(R.string.GeocacheViewActivity_minute_format,
                            minutesFormat.format(coordinate.getLongitudeMinutes())));
        }
        textView.setText(location);

        textView = (TextView) convertView.findViewById(R.id.WaypointDescription);
        textView.setText(waypoint.getDescription());

        String waypointComment = waypoint.getComment();
        textView = (TextView) convertView.findViewById(R.id.WaypointComment);
        // Both branches set visibility because rows are recycled; a row reused after an empty
        // comment would otherwise stay GONE.
        if (waypointComment.length() > 0)
        {
            textView.setText(waypointComment);
            textView.setVisibility(View.VISIBLE);
        }
        else
            textView.setVisibility(View.GONE);

        return convertView;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        Waypoint waypoint = getItem(position);
        // Mirrors the 0,0 check in getView, so rows that show "??? ???" are the ones that cannot
        // be selected.
        return !(waypoint.getLatitude() == 0.0 && waypoint.getLongitude() == 0.0);
    }
}
