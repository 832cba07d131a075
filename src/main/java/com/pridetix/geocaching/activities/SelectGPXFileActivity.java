/*
 * Scans the external storage root for GPX files with a GpxScanTask and lists the results, with
 * clicks going to GpxFileItemClickListener. The load listener reaches back into this activity
 * through the static helpers putInfoMessage and showGpxFiles. The info dialog is built once with
 * an empty message, and the text for each showing comes from the "InfoMessage" entry of the bundle
 * passed to showDialog, applied in onPrepareDialog.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.FileListAdapter;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.task.GpxScanTask;
import com.pridetix.geocaching.task.TaskListener;

import java.io.File;
import java.util.List;

public class SelectGPXFileActivity extends Activity {

	private TaskListener fileSelectListener = new SelectGpxFileLoadListener(this);
	
	AdapterView.OnItemClickListener itemClickListener = new GpxFileItemClickListener(this);

	/**
	 * The key must match the one read in onPrepareDialog.
	 */
	static void putInfoMessage(final Bundle bundle, final String message) {
		bundle.putString("InfoMessage", message);
	}

	/**
	 * Sets a new adapter and click listener each time, so a repeated call fully replaces the shown
	 * list.
	 */
	static void showGpxFiles(final SelectGPXFileActivity activity, final List files) {
		final ListView listView = (ListView) activity.findViewById(R.id.list);
		listView.setAdapter(new FileListAdapter(activity, files));
		listView.setOnItemClickListener(activity.itemClickListener);
	}

	@Override
	public final int getMenuResource() {
		return R.menu.geocache_settings_activity;
	}
	
	public static Intent createIntent()
	{
		// Built on the application instance, so callers need no Activity to create the intent.
		final Intent intent = new Intent(GEOApplication.getInstance(), SelectGPXFileActivity.class);
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutWithTitlebar(R.layout.select_gpx_file_activity);
		final TextView aboutView = (TextView) findViewById(R.id.message);
		// The external storage root. When it is missing, a message is shown and no scan runs.
		final File sdcard = Environment.getExternalStorageDirectory();

		// No scan runs without the storage root; the message is shown instead and the list stays
		// empty.
		if (sdcard.exists()) {
			final GpxScanTask task = new GpxScanTask(this, sdcard);
			task.setListener(fileSelectListener);
			task.execute();
		} else {
			aboutView.setText("SD card not available.");
			aboutView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id, final Bundle bundle) {
		AlertDialog dialog = null;
		
		switch (id)
		{

		case R.id.info_dialog:
			// A message must be set at creation for AlertDialog to build its message view; the
			// real text is applied later in onPrepareDialog.
			dialog = new AlertDialog.Builder(this)
			.setMessage("")
			.setPositiveButton(R.string.ok, null).create();

			break;

		}
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog, final Bundle bundle) {
		switch (id)
		{
		case R.id.info_dialog:
			final AlertDialog alertDialog = (AlertDialog)dialog;
			// Runs before every showing, so each showDialog call can carry a different message;
			// the bundle must contain the key.
			alertDialog.setMessage(bundle.getString("InfoMessage"));
			break;
		}
	}

}
