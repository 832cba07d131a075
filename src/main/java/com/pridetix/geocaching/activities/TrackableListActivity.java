package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.TrackableListAdapter;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.util.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays a list of public trackables for a given geocache or a list of personal trackables for
 * the currently authenticated user.
 */
public class TrackableListActivity extends Activity {
  private ListView listView;
  private String geocacheCode;
  private DownloadThread downloader;
  TrackableListAdapter adapter;
  final List<Trackable> trackables = new ArrayList<Trackable>();
  Handler handler;
  final Runnable refreshRunnable = new TrackableListNotifier(this);
  private final DownloadListener loadListener = new TrackableListLoadCallback(this);
  final AdapterView.OnItemClickListener itemClickListener = new TrackableListItemClickListener(this);

  /**
   * Start this activity with the given context.
   * 
   * @param context A context.
   * @param geocacheCode When this page is loaded, provide the geocache code here if only the public
   * trackables for this geocache should be shown, or null if all of the currently authenticated
   * user's trackables should be displayed.
   */
  public static void start(Activity context, String geocacheCode) {
    // A null code is put as the extra too, and then the activity lists the signed-in user's own
    // trackables instead of one geocache's.
    Intent intent = new Intent(context, TrackableListActivity.class);
    intent.putExtra("GeocacheCode", geocacheCode);

    context.startActivity(intent);
  }

  @Override
  public final int getMenuResource() {
    return R.menu.trackable_list_activity;
  }

  @Override
  public final void restoreState(final Bundle state) {
    geocacheCode = state.getString("GeocacheCode");
  }

  @Override
  public final void saveState(final Bundle outState) {
    outState.putString("GeocacheCode", geocacheCode);
  }

  @Override
  public void onCreate(android.os.Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Created on the main thread in onCreate, so runnables posted to it run on the UI thread.
    handler = new Handler();

    setTitle(getString(R.string.TrackableListActivity_title));
    setLayoutWithTitlebar(R.layout.trackablelist_simple);
    listView = (ListView) findViewById(R.id.list);
    // The list and its empty text swap whenever the adapter's rows change, as after an update.
    listView.setEmptyView(findViewById(R.id.empty_list));

    listView.setOnItemClickListener(itemClickListener);
    adapter = new TrackableListAdapter(this, trackables);

    // Photo downloads start only with a network. Without one, the adapter gets no listener and the
    // list shows without images.
    if (NetUtils.isNetworkAvailable()) {
      File cache = Photo.getCachePhotoDir(this);

      downloader = new DownloadThread(cache);
      downloader.setListener(loadListener);
      downloader.start();
      adapter.setListener(downloader);
    }

    listView.setAdapter(adapter);
  }

  @Override
  protected Dialog onCreateDialog(int id, Bundle args) {
    switch (id) {
      // The dialog id is a string resource and is also used as the message.
      case R.string.error_loading_trackables:
        return new AlertDialog.Builder(this).setMessage(id)
            .setPositiveButton(R.string.ok, null).create();
    }

    return null;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case R.id.menuitemUpdate:

        // Without a network the update request is silently ignored.
        if (NetUtils.isNetworkAvailable()) {
          new TrackableListLoadTask(this).execute();
        }
        break;
      default:
        return super.onOptionsItemSelected(item);
    }

    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (geocacheCode != null)
      // if a geocacheCode is set, then the only trackables listed will be
      // those found in the db, so you cannot update from the server
      menu.findItem(R.id.menuitemUpdate).setVisible(false);

    return true;
  };

  @Override
  protected void onResume() {
    super.onResume();

    // Cleared on every resume so that returning to this screen reloads from the database instead
    // of appending duplicates.
    trackables.clear();

    // With a geocache code only the public trackables stored for that geocache are read. Otherwise
    // the user's own trackables come from the default database.
    if (geocacheCode != null) {
      GeocacheDatabase db = new GeocacheDatabase();

      // If the geocache isn't in the default database, use the cache database.
      if (!db.hasGeocache(geocacheCode))
        db = new GeocacheDatabase(DatabaseLocation.Cache);

      trackables.addAll(db.getPublicTrackables(geocacheCode));
    } else {
      GeocacheDatabase db = new GeocacheDatabase();
      List<Trackable> myTrackables = db.getMyTrackables();
      trackables.addAll(myTrackables);
    }

    // The adapter holds this same list instance. Refilling it in place, rather than replacing it,
    // is what lets this notification show the new rows.
    adapter.notifyDataSetChanged();

    // With nothing to show, the list is hidden and the empty message is shown in its place.
    if (trackables != null && trackables.size() == 0) {
      final TextView empty = (TextView) findViewById(R.id.empty_list);
      empty.setVisibility(View.VISIBLE);
      empty.setText(R.string.TrackableListActivity_no_trackables);
      findViewById(R.id.list).setVisibility(View.GONE);

    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // The downloader is null when there was no network or the photo directory failed in onCreate.
    if (downloader != null) {
      downloader.cancel();
    }
  }
}
