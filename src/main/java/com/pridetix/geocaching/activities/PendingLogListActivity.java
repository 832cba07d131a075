/*
 * Lists the logs stored offline in GeocacheDatabase and lets the user edit, delete or send one, or
 * send them all from the menu. onResume resets both views to their default visibility and reloads,
 * so the list reflects edits and sends done elsewhere. Dialogs are keyed either by
 * LOG_ACTIONS_DIALOG or by a string resource id that also serves as the dialog's message. Single
 * and batch sends both go through sendLogs, which runs a SendPendingLogsTask bound to this
 * activity.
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
import com.pridetix.geocaching.adapter.PendingLogListAdapter;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.PendingLog;

import java.util.ArrayList;
import java.util.List;

public class PendingLogListActivity extends Activity {

	private final static int LOG_ACTIONS_DIALOG = 1;

	List<PendingLog> pendingLogs;

	PendingLog selectedLog;

	private ListView listView;
	private final AdapterView.OnItemClickListener itemClickListener = new PendingLogItemClickListener(this);

	public static void start(final android.app.Activity activity) {
		activity.startActivity(new Intent(activity, PendingLogListActivity.class));
	}

	private void sendLogs(final List<PendingLog> logs) 
	{
		new SendPendingLogsTask(this, logs).execute();
	}

	final void loadLogs() {
		// Every load reads the database anew and replaces the adapter, so no stale rows survive
		// between resumes.
		pendingLogs = new GeocacheDatabase().getOfflineLogs();
		listView.setAdapter(new PendingLogListAdapter(this, pendingLogs));
		// When empty, the list is swapped for a message; onResume undoes this before the next
		// load, so a non-empty reload shows the list again.
		if (pendingLogs.isEmpty())
		{
			final TextView emptyListView = (TextView) findViewById(R.id.empty_list);
			emptyListView.setVisibility(View.VISIBLE);
			emptyListView.setText(R.string.PendingLogList_no_pending_logs);
			findViewById(R.id.list).setVisibility(View.GONE);
		}
	}

	/**
	 * Wraps the single log in a one-element list so it takes the same task path as sending all
	 * logs.
	 */
	static void sendLog(final PendingLogListActivity activity, final PendingLog log) {
		final List<PendingLog> logs = new ArrayList<>(1);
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
	}

	@Override
	protected Dialog onCreateDialog(final int id) {
		AlertDialog dialog = null;
		switch (id) {

		// The dialog id is also the message resource, so showDialog with this string id shows
		// exactly that text.
		case R.string.Global_error_no_network:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, null).create();

			break;

		case LOG_ACTIONS_DIALOG:
			// The listener receives the clicked position, so the order here (0 edit, 1 delete, 2
			// send) is the order it must handle.
			dialog = new AlertDialog.Builder(this)
					.setTitle(R.string.PendingLogList_select_action)
					.setItems(new CharSequence[] { getString(R.string.PendingLogList_edit),
							getString(R.string.PendingLogList_delete),
							getString(R.string.PendingLogList_send), },
							new PendingLogActionListener(this))
					.create();

			break;
		case R.string.PendingLogList_confirm_delete:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(
					R.string.yes, new PendingLogConfirmDeleteListener(this))
					.setNegativeButton(R.string.no, null).create();
			break;

		// Both send-failure messages share one builder; each id still gets its own cached dialog
		// with its own text.
		case R.string.GSSendPendingLog_all_logs_could_not_be_sent_error_msg:
		case R.string.GSSendPendingLog_some_logs_could_not_be_sent_error_msg:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(
					R.string.ok, new SendErrorDismissListener(this)).create();

			break;

		}
		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuitemSendAllLogs:
			// Sends the whole list from the last load, including logs added since only after a
			// reload.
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
