/*
 * Shows files as a list, one row per File, setting each row's single text view to the file's name
 * rather than its full path. A row is inflated from file_item only when the list supplies no
 * recycled view; otherwise the existing view is reused and only its text changes.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.pridetix.geocaching.R;

import java.io.File;
import java.util.List;

public final class FileListAdapter extends ArrayAdapter<File>
{

    public FileListAdapter(Context context, List<File> files)
    {
        super(context, R.layout.file_item, files);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        if (v == null)
        {
            LayoutInflater vi =
                    (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against the parent without attaching applies the row's layout parameters
            // for the list while leaving the list to add the view.
            v = vi.inflate(R.layout.file_item, parent, false);
        }

        TextView t = (TextView)v.findViewById(R.id.file_item_text);
        File f = getItem(position);
        t.setText(f.getName());

        return v;
    }

}
