/*
 * Lists souvenirs with a thumbnail, a title and a marker for unviewed ones. Thumbnails are read
 * only from files in the app's cache directory, each named by URL-encoding the souvenir's thumb
 * path. When no decodable file is found there, a loading placeholder drawable is shown instead.
 * Nothing in this adapter fetches or writes the thumbnail file.
 */
package com.pridetix.geocaching.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.Souvenir;

import java.net.URLEncoder;
import java.util.List;

public final class SouvenirListAdapter extends ArrayAdapter<Souvenir> {

    public SouvenirListAdapter(Context context, List<Souvenir> souvenirs) {
        super(context, R.layout.souvenirlistitem, souvenirs);
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        Souvenir souvenir = getItem(position);

        View view = convertView;
        if (view == null) {
            LayoutInflater vi =
                    (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = vi.inflate(R.layout.souvenirlistitem, null);
        }
        ImageView thumbImage =
                (ImageView)view.findViewById(R.id.souvenirThumbnailImage);
        String thumbPath =
                getContext().getCacheDir() + "/" + URLEncoder.encode(souvenir.getThumbPath());
        Bitmap souvenirThumbnail = BitmapFactory.decodeFile(thumbPath);
        // decodeFile returns null for a missing or undecodable file, which switches to the
        // placeholder.
        if (souvenirThumbnail == null) {
            souvenirThumbnail = BitmapFactory.decodeResource(getContext().getResources(),
                    R.drawable.thumb_loading_transclock);
        }
        thumbImage.setImageBitmap(souvenirThumbnail);

        TextView souvenirTitle = (TextView)view.findViewById(R.id.souvenirName);
        souvenirTitle.setText(souvenir.getTitle());

        ImageView newIcon = (ImageView)view.findViewById(R.id.souvenirNewImage);
        // Unviewed souvenirs show the new icon. Viewed ones hide it with INVISIBLE, keeping its
        // space.
        newIcon.setVisibility(souvenir.isViewed() ? View.INVISIBLE : View.VISIBLE);

        return view;
    }

}
