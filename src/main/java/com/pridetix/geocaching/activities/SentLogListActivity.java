/*
 * Shows the logs already sent, with the geocache code for each, from GeocacheDatabase. The adapter
 * is built once on the final sentLogs list and logNames map, and loadLogs refills them in place on
 * every resume, so notifyDataSetChanged is enough to refresh. An empty result opens a dialog whose
 * OK button goes to SentLogCloseListener. Row clicks and the menu lead to dialogs for viewing,
 * removing or deleting, keyed by LOG_ACTION_DIALOG_ID or by a string resource id that is also the
 * message.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.LogEntryListAdapter;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.dialog.DialogFactory;
import com.pridetix.geocaching.model.GeocacheLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SentLogListActivity extends Activity
{
	private final static int LOG_ACTION_DIALOG_ID = 1;

	/**
	 * The adapter keeps this exact list, so it is only ever cleared and refilled, never
	 * reassigned.
	 */
	final List<GeocacheLog> sentLogs = new ArrayList<GeocacheLog>();
	
	GeocacheLog selectedLog;
	
	/**
	 * Refilled with putAll and never cleared, so entries from earlier loads remain.
	 */
	final Map<Long, String> logNames = new HashMap<Long, String>();

	private LogEntryListAdapter adapter;

	final AdapterView.OnItemClickListener itemClickListener = new SentLogItemClickListener(this);

	public static void start(final android.app.Activity activity) {
		activity.startActivity(new Intent(activity, SentLogListActivity.class));
	}

	final void loadLogs() {
		// Clearing first keeps each resume from adding duplicate rows.
		sentLogs.clear();
		final GeocacheDatabase database = new GeocacheDatabase();
		sentLogs.addAll(database.getSentLogs());
		this.logNames.putAll(database.getSentLogCodes());
		adapter.notifyDataSetChanged();
		if (sentLogs.isEmpty())
		{
			// Android creates this dialog once and shows the cached instance on later empty loads.
			showDialog(R.string.SentLogListActivity_no_sent_logs);
		}
	}

	@Override
	public final int getMenuResource() {
		return R.menu.geocache_sent_log_list_activity;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutWithTitlebar(R.layout.recent_log_list);
		final ListView listView = (ListView) findViewById(R.id.list);
		listView.setOnItemClickListener(itemClickListener);
		adapter = new LogEntryListAdapter(this, sentLogs);
		adapter.setGeocacheCodes(logNames);
		listView.setAdapter(adapter);
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;
		switch (id) {

		// Each confirmation id doubles as its message text, and each has its own yes listener.
		case R.string.PendingLogList_confirm_delete:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(
					R.string.yes, new SentLogClearDatabaseListener(this))
					.setNegativeButton(R.string.no, null).create();
			break;
		case R.string.SentLogListActivity_confirm_delete_all:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(
					R.string.yes, new SentLogRemoveClickListener(this))
					.setNegativeButton(R.string.no, null).create();
			break;
		case R.string.SentLogListActivity_no_sent_logs:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, new SentLogCloseListener(this)).create();
			break;
		case LOG_ACTION_DIALOG_ID:
			// A custom layout dialog whose view and remove buttons get their listeners once, when
			// Android first creates it.
			dialog = DialogFactory.createDialog(this, R.layout.select_log_action_dialog);
			dialog.findViewById(R.id.view).setOnClickListener(new SentLogViewClickListener(this));
			dialog.findViewById(R.id.remove).setOnClickListener(new SentLogDeleteClickListener(this));
			break;
		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {

		case R.id.menuitemDeleteAllLogs:
			showDialog(R.string.SentLogListActivity_confirm_delete_all);
			return true;

		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume keeps the list current after removals made elsewhere.
		loadLogs();
	}

}
