/*
 * Lists the logs of one geocache and fetches more from the network on demand. Logs that arrive are
 * merged into a TreeSet ordered by logComparator, then copied into the plain list that
 * LogEntryListAdapter displays. A footer row starts a search for more logs, the options menu
 * starts an update search, and onCreate starts an initial load task. Only the geocache code is
 * kept in saved state.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.LogEntryListAdapter;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.util.NetUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class CacheLogListActivity extends Activity {
	ListView listView;
	String geocacheCode;
	DatabaseLocation fetcher;
	final List<GeocacheLog> logs = new ArrayList<GeocacheLog>();
	/**
	 * Never replaced; its ordering decides both the display order and which logs count as
	 * duplicates.
	 */
	final SortedSet<GeocacheLog> sortedLogs;
	LogEntryListAdapter logAdapter;
	View footerView;

	private final AdapterView.OnItemClickListener itemClickListener = new CacheLogItemClickListener(this);
	private final Comparator<GeocacheLog> logComparator = new LogDateComparator(this);
	private final View.OnClickListener footerClickListener = new CacheLogRefreshListener();

	{
		// Runs after the field initializers above it, so logComparator is already set; a null
		// comparator would make the set fall back to natural ordering.
		sortedLogs = new TreeSet<GeocacheLog>(logComparator);
	}

	public static void start(android.app.Activity context, String geocacheCode) {
		Intent intent = new Intent(context, CacheLogListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("GeocacheCode", geocacheCode);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	@Override
	public final int getMenuResource() {
		return R.menu.geocache_log_list_activity;
	}

	@Override
	public final void restoreState(Bundle savedInstanceState) {
		geocacheCode = savedInstanceState.getString("GeocacheCode");
	}

	@Override
	public final void saveState(Bundle outState) {
		outState.putString("GeocacheCode", geocacheCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getString(R.string.GeocacheViewActivity_recent_logs));
		setLayoutWithTitlebar(R.layout.recent_log_list);
		// The footer is inflated as a separate row with its own click listener, which asks for
		// more logs.
		footerView = getLayoutInflater().inflate(R.layout.geocache_search_list_footer, null);
		footerView.setOnClickListener(footerClickListener);
		listView = (ListView) findViewById(R.id.list);
		// Added before setAdapter, which older Android versions require for footer views.
		listView.addFooterView(footerView, null, true);
		logAdapter = new LogEntryListAdapter(this, logs);
		listView.setAdapter(logAdapter);
		listView.setOnItemClickListener(itemClickListener);
		new CacheLogLoadTask(this, (byte) 0).execute();
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = null;
		// The three error ids share one plain dialog whose message is the id's string; other ids
		// return null.
		switch (id) {
		case R.string.Global_error_io:
		case R.string.Global_error_no_network:
		case R.string.Global_error_connecting_to_geocaching_dot_com:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, null).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled;
		if (item.getItemId() == R.id.menuitemUpdate) {
			// Unlike the footer, this path starts a search without checking the network first.
			new LogSearchTask(this, true).execute(new Void[0]);
			handled = true;
		} else
			handled = super.onOptionsItemSelected(item);
		return handled;
	}

	/**
	 * Starts loading more logs, or tells the user that there is no network.
	 */
	void loadMoreLogs() {
		if (!NetUtils.isNetworkAvailable()) {
			Toast.makeText(this, R.string.Global_error_no_network, Toast.LENGTH_LONG).show();
		} else {
			new LogSearchTask(this).execute(new Void[0]);
		}
	}

	private final class CacheLogRefreshListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			loadMoreLogs();
		}
	}

	/**
	 * Merges the given logs into the sorted set and refreshes the list.
	 */
	void addAll(Collection<GeocacheLog> added) {
		// The set drops logs that compare equal to ones it already holds, so fetching the same
		// logs again adds no duplicate rows.
		sortedLogs.addAll(added);
		logs.clear();
		// The adapter holds logs itself, so the list is refilled in place rather than replaced,
		// then the adapter is notified.
		logs.addAll(sortedLogs);
		logAdapter.notifyDataSetChanged();
	}

}
