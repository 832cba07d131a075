/*
 * Shows a list of members that reach this activity only through restoreState, under the UserList
 * key. When that list is missing or empty, onCreate logs an error and finishes. Otherwise it binds
 * the adapter. With a network it also starts a DownloadThread on the photo cache directory, sets
 * this activity's callback as the thread's listener and makes the thread the adapter's listener.
 * onDestroy cancels that thread.
 */
package com.pridetix.geocaching.activities;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.UserListAdapter;
import com.pridetix.geocaching.model.BundleSerializable;
import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.util.NetUtils;

import java.io.File;
import java.util.List;

/**
 * Displays a list of users.
 */
public class UserListActivity extends Activity {
  private ListView listView;
  UserListAdapter adapter;
  private List<Member> users;
  private DownloadThread loader;

  /**
   * Created in onCreate on the main thread, so runnables posted through it, such as
   * refreshRunnable, run on that thread.
   */
  Handler handler;
  final Runnable refreshRunnable = new UserListNotifier(this);

  private final DownloadListener loadListener = new UserListLoadCallback(this);

  @Override
  public final int getMenuResource() {
    return R.menu.settings_and_help;
  }

  @Override
  public final void restoreState(final Bundle state) {
    Bundle array = state.getBundle("UserList");
    users = BundleSerializable.fromBundleList(array);
  }

  @Override
  public final void saveState(final Bundle outState) {
    // The key must match the one restoreState reads.
    outState.putBundle("UserList", BundleSerializable.toBundle(users));
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    handler = new Handler();

    setTitle(getString(R.string.UserListActivity_title));
    setLayoutWithTitlebar(R.layout.user_list);

    if (users != null && users.size() != 0) {
      listView = (ListView) findViewById(R.id.list);

      adapter = new UserListAdapter(this, users);

      // Images load only with a network. Without one, users are listed without images.
      if (NetUtils.isNetworkAvailable()) {
        File cache = Photo.getCachePhotoDir(this);

        loader = new DownloadThread(cache);
        loader.setListener(loadListener);
        loader.start();
        adapter.setListener(loader);
      }

      listView.setAdapter(adapter);
    } else {
      Log.e(getClass().getName(), getString(R.string.UserListActivity_no_users));
      finish();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // loader stays null without a network or without users, so this check is needed.
    if (loader != null) {
      loader.cancel();
    }
  }
}
