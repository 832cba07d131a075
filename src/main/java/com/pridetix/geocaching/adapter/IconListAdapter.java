/*
 * Lists a cache's attributes as display-only rows, each with a title and an icon. For every row it
 * builds a SystemDatabase, looks up the attribute's type by the attribute's type id, and asks that
 * type to load the icon for this attribute. Because both areAllItemsEnabled and isEnabled return
 * false, the list treats no row as clickable.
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
import com.pridetix.geocaching.database.SystemDatabase;
import com.pridetix.geocaching.model.Attribute;
import com.pridetix.geocaching.model.AttributeType;

import java.io.IOException;
import java.util.List;

public final class IconListAdapter extends ArrayAdapter<Attribute>
{
    public IconListAdapter(Context context, List<Attribute> objects)
    {
        super(context, R.layout.list_item_with_icon, objects);
    }

    @Override
    public final boolean areAllItemsEnabled()
    {
        // False tells the list that rows may be disabled, so it asks isEnabled for each position.
        return false;
    }


    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        Attribute attributeReference = getItem(position);

        View v = convertView;

        if (v == null)
        {
            LayoutInflater vi =
                (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            v = vi.inflate(R.layout.list_item_with_icon, null);
        }

        // A new SystemDatabase object is constructed on every getView call.
        SystemDatabase sys = new SystemDatabase();
        AttributeType attr = sys.getGeocache(attributeReference.getTypeId());
        // Stays null when loading throws an IOException, in which case the image view receives a
        // null bitmap and shows no icon.
        Bitmap icon = null;
        try
        {
            icon = attr.loadIcon(context, attributeReference);
        }
        catch (IOException ignored)
        {
        }

        TextView textView = (TextView)v.findViewById(R.id.text);
        textView.setText(attr.getTitle());
        ImageView iconView = (ImageView)v.findViewById(R.id.icon);
        iconView.setImageBitmap(icon);

        return v;
    }

    @Override
    public final boolean isEnabled(int position)
    {
        return false;
    }
}
