/*
 * Binds Member items to list rows showing the user name, the find and hide counts, and an avatar.
 * The counts are filled into the finds and hides string resources. The avatar comes from
 * Photo.loadPhoto. When that returns null and a DownloadThread is set, a request for the avatar
 * URL is enqueued and the default avatar is shown. A single DownloadRequestBuilder is shared by
 * all rows, with only its URL reset per request.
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
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;

import java.io.IOException;
import java.util.List;

public final class UserListAdapter extends ArrayAdapter<Member>
{
    /**
     * Shared by every row, so each getRequest directly follows the setUrl for that row.
     */
    private DownloadRequestBuilder requestBuilder = new DownloadRequestBuilder();
    private DownloadThread listener;

    public UserListAdapter(Context context, List<Member> objects)
    {
        super(context, R.layout.user_list_item, objects);
        // Description, guid and name are blanked once here and never changed, so every request
        // carries them empty.
        requestBuilder.setDescription("");
        requestBuilder.setGuid("");
        requestBuilder.setName("");
    }

    /**
     * Without a listener, missing avatars are never requested, and the default image stays shown.
     */
    public final void setListener(DownloadThread listener)
    {
        this.listener = listener;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        Context context = getContext();
        Member owner = getItem(position);

        if (convertView == null)
        {
            LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.user_list_item, null);
        }

        TextView textView = (TextView) convertView.findViewById(R.id.user_name);
        textView.setText(owner.getUserName());

        textView = (TextView) convertView.findViewById(R.id.finds);
        // The count is passed as a format argument to the finds string resource, and the hides
        // line below works the same way.
        textView.setText(getContext().getString(R.string.finds, owner.getFindCount()));

        textView = (TextView) convertView.findViewById(R.id.hides);
        textView.setText(getContext().getString(R.string.hides, owner.getHideCount()));

        ImageView imageView = (ImageView) convertView.findViewById(R.id.avatar);
        try
        {
            // When HtmlUtils.isNotEmpty rejects the avatar URL, the default avatar is shown
            // without any load or download.
            if (!HtmlUtils.isNotEmpty(owner.getAvatarUrl()))
                imageView.setImageResource(R.drawable.default_avatar);
            else
            {
                // A null bitmap means the photo is not available yet, which triggers the download
                // branch below.
                Bitmap bitmap = Photo.loadPhoto(owner.getAvatarUrl(), null);
                if (bitmap != null)
                    imageView.setImageBitmap(bitmap);
                else
                {
                    // Not cached yet: queue a download and show the default avatar meanwhile
                    if (listener != null)
                    {
                        requestBuilder.setUrl(owner.getAvatarUrl());
                        listener.enqueue(requestBuilder.getRequest());
                    }

                    imageView.setImageResource(R.drawable.default_avatar);
                }
            }
        }
        catch (RuntimeException ignore)
        {
            // Any RuntimeException in loading or queueing falls back to the default avatar, so the
            // row still binds.
            imageView.setImageResource(R.drawable.default_avatar);
        }

        return convertView;
    }
}
