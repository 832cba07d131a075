/*
 * Lists pending trackable logs from GeocacheDatabase, hiding two log types, and lets the user
 * delete or send them. When the network is up at creation, a DownloadThread fetches row icons and
 * its listener refreshes the list after each successful download. The thread starts in onCreate,
 * is handed to the adapter on each load and is cancelled in onDestroy. onResume resets view
 * visibility and reloads, and deleting or sending goes through dialogs keyed by LOG_ACTIONS_DIALOG
 * or a string resource id.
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
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.PendingTrackableLogAdapter;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.util.NetUtils;

import java.util.ArrayList;
import java.util.List;

public class PendingTrackableLogListActivity extends Activity {

	private final static int LOG_ACTIONS_DIALOG = 1;

	List<PendingTrackableLog> pendingLogs;

	PendingTrackableLog selectedLog;

	private ListView listView;
	private final AdapterView.OnItemClickListener itemClickListener = new PendingTrackableLogItemClickListener(this);
	/**
	 * Null when there was no network in onCreate; the adapter then receives a null callback.
	 */
	private DownloadThread iconDownloader;
	// Rebinds the rows after each downloaded icon, so it takes the place of the placeholder.
	private final DownloadListener iconListener = new DownloadListener() {
		public void onDownloadComplete(Photo photo, boolean succeeded) {
			if (succeeded) {
				// Posting moves invalidateViews onto the list view's UI thread, whichever thread
				// reports the download.
				listView.post(new Runnable() {
					public void run() {
						listView.invalidateViews();
					}
				});
			}
		}
	};

	public static void start(final android.app.Activity activity) {
		activity.startActivity(new Intent(activity, PendingTrackableLogListActivity.class));
	}

	private void sendLogs(final List<PendingTrackableLog> logs) 
	{
		new PendingTrackableLogSubmitTask(this, logs).execute();
	}

	final void loadLogs() {
		// The full list is read first and then replaced by the filtered one, so the field, the
		// adapter and Send All all see only the kept logs.
		pendingLogs = new GeocacheDatabase().getPendingLogs();
		
		// leave out logs of type 14 and 75
		final List<PendingTrackableLog> pendingTrackableLogs = new ArrayList<>();

		for(final PendingTrackableLog pendingLog: pendingLogs)
		{
			final long logTypeId = pendingLog.getLogTypeId();
			if(logTypeId != 14L && logTypeId != 75L)
			{
				pendingTrackableLogs.add(pendingLog);
			}
		}
		pendingLogs = pendingTrackableLogs;
		
		final PendingTrackableLogAdapter adapter = new PendingTrackableLogAdapter(this, pendingLogs);
		// The same downloader is reused for every adapter created by later reloads.
		adapter.setCallback(iconDownloader);
		listView.setAdapter(adapter);
		if (pendingLogs.isEmpty())
		{
			final TextView emptyListView = (TextView) findViewById(R.id.empty_list);
			emptyListView.setVisibility(View.VISIBLE);
			emptyListView.setText(R.string.PendingLogList_no_pending_trackable_logs);
			findViewById(R.id.list).setVisibility(View.GONE);
		}
	}

	static void sendLog(final PendingTrackableLogListActivity activity, final PendingTrackableLog log) {
		final List<PendingTrackableLog> logs = new ArrayList<>(1);
		logs.add(log);
		activity.sendLogs(logs);
	}

	@Override
	public final int getMenuResource() {
		return R.menu.geocache_pending_log_list_activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutWithTitlebar(R.layout.pending_log_list);
		listView = (ListView) findViewById(R.id.list);
		this.setTitle(R.string.PendingLogList_title);
		listView.setOnItemClickListener(itemClickListener);
		// Availability is checked only once; icons stay undownloaded for this activity's life if
		// the network was down at creation.
		if (NetUtils.isNetworkAvailable()) {
			iconDownloader = new DownloadThread(Photo.getCachePhotoDir(this));
			iconDownloader.setListener(iconListener);
			iconDownloader.start();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (iconDownloader != null) {
			// Cancelling stops the background thread so it does not outlive the activity or call
			// the listener afterwards.
			iconDownloader.cancel();
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog dialog = null;
		switch (id) {

		case LOG_ACTIONS_DIALOG:
			// Only two actions here: position 0 is delete and 1 is send.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.PendingLogList_select_action)
					.setItems(new CharSequence[] { 
							getString(R.string.PendingLogList_delete),
							getString(R.string.PendingLogList_send) }, 
							new PendingTrackableLogDialogClickListener(this))
					.create();
			break;
		case R.string.PendingLogList_confirm_delete:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(
					R.string.yes, new PendingTrackableLogConfirmDeleteListener(this))
					.setNegativeButton(R.string.no, null).create();
			break;
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitemSendAllLogs:
			// Sends the filtered list, so logs of the excluded types are never sent from this
			// menu.
			sendLogs(this.pendingLogs);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.findViewById(R.id.empty_list).setVisibility(View.GONE);
		this.findViewById(R.id.list).setVisibility(View.VISIBLE);
		loadLogs();
	}

}
