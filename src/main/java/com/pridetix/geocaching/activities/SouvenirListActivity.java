/*
 * Lists the souvenirs stored in the GeocacheDatabase and fetches any thumbnails not yet cached.
 * onCreate queues the thumbnail path of each souvenir whose cache file is missing, then starts one
 * SouvenirListLoadTask through loadNextThumbnail. Each call to loadNextThumbnail starts at most
 * one load, so later thumbnails are fetched only when it is called again. onResume closes the
 * screen with a toast if the list is empty, and otherwise refreshes the adapter.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.SouvenirListAdapter;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Souvenir;

import java.io.File;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * A list of souvenirs.
 */
public class SouvenirListActivity extends Activity {
    private ListView listView;
    private Queue<String> pendingThumbnails;
    List<Souvenir> souvenirs;
    SouvenirListAdapter adapter;

    /**
     * Start a new instance of this activity.
     */
    public static void start(final android.app.Activity parentActivity) {
        parentActivity.startActivity(new Intent(parentActivity, SouvenirListActivity.class));
    }

    /**
     * Removes one path per call and does nothing on an empty queue. The task gets the same cache
     * file that onCreate checked.
     */
    final void loadNextThumbnail() {
        if (!pendingThumbnails.isEmpty()) {
            String imagePath = pendingThumbnails.remove();
            new SouvenirListLoadTask(this, imagePath, cacheFileFor(imagePath)).execute();
        }
    }

    /**
     * The whole path is URL-encoded into one file name in the cache directory, so "a/b.png"
     * becomes "a%2Fb.png" rather than a subfolder.
     */
    private final File cacheFileFor(String path) {
        return new File(getCacheDir() + "/" + URLEncoder.encode(path));
    }

    @Override
    public final int getMenuResource() {
        return R.menu.geocache_souvenir_activity;
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.SouvenirListActivity_title);
        setLayoutWithTitlebar(R.layout.souvenirlist);

        // The queue must exist before the loop below fills it and before loadNextThumbnail reads
        // it.
        pendingThumbnails = new LinkedList<String>();
        souvenirs = new GeocacheDatabase().getSouvenirs();
        listView = (ListView) findViewById(R.id.list);
        listView.setOnItemClickListener(onItemClickListener);

        for (Souvenir souvenir : souvenirs) {
            if (!cacheFileFor(souvenir.getThumbPath()).exists()) {
                pendingThumbnails.add(souvenir.getThumbPath());
            }
        }

        loadNextThumbnail();

        adapter = new SouvenirListAdapter(this, souvenirs);
        listView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list was loaded in onCreate, so an empty database shows the toast and closes the
        // screen on first display.
        if (souvenirs.isEmpty()) {
            Toast.makeText(this, R.string.you_do_not_have_any_souvenirs, Toast.LENGTH_LONG)
                    .show();
            finish();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private AdapterView.OnItemClickListener onItemClickListener = new SouvenirListItemClickListener(this);
}
