/*
 * Shows the fetch service's download queue in a list and keeps it up to date while the activity is
 * visible. onResume binds to FetchGeocachesService through serviceConnection; onPause clears the
 * service's listener and then unbinds. Through the DownloadListener callbacks, onSnapshot replaces
 * the contents of fetches and refreshes the adapter, while completion, progress and cancellation
 * of an item post updateRunnable to the handler made in onCreate.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.services.DownloadListener;
import com.pridetix.geocaching.services.DownloadQueueItem;
import com.pridetix.geocaching.services.FetchGeocachesService;

import java.util.ArrayList;
import java.util.Collection;

public class DownloadGeocacheQueueActivity extends Activity implements DownloadListener
{
	/**
	 * Checked for null in onPause, since it is not set until the service connection provides it.
	 */
	FetchGeocachesService	fetchService;
	DownloadQueueAdapter		adapter;
	private Handler			handler;
	private Runnable		updateRunnable	= new DownloadQueueRefreshRunnable(this);
	private ServiceConnection	serviceConnection =	new DownloadServiceConnection(this);
	View.OnClickListener clickListener = new DownloadCancelClickListener(this);
	/**
	 * It is refilled in place and never replaced, so anything holding this list keeps seeing the
	 * current queue.
	 */
	final ArrayList<DownloadQueueItem>	fetches	= new ArrayList<DownloadQueueItem>();

	// Notifications from the fetch service; each posts a list update to the handler
	@Override
	public final void onCompleted(DownloadQueueItem fetch)
	{
		String.format("onFetchComplete: %s", fetch.listName);
		// The handler belongs to the thread that ran onCreate, so updateRunnable runs there and
		// not on the caller's thread.
		handler.post(updateRunnable);
	}

	// Replace the shown queue with the snapshot from the fetch service
	@Override
	public final void onSnapshot(Collection<DownloadQueueItem> snapshot)
	{
		this.fetches.clear();
		this.fetches.addAll(snapshot);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onProgress(DownloadQueueItem fetch)
	{
		String.format("onFetchProgress: %s", fetch.listName);
		handler.post(updateRunnable);
	}

	@Override
	public final void onCancelled(DownloadQueueItem fetch)
	{
		String.format("onFetchCanceled: %s", fetch.listName);
		handler.post(updateRunnable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setLayoutWithTitlebar(R.layout.download_geocache_queue_activity);

		ListView list = (ListView) findViewById(android.R.id.list);
		this.adapter = new DownloadQueueAdapter(this);
		list.setAdapter(this.adapter);

		this.handler = new Handler();
	}

	// Stop receiving notifications from the fetch service
	@Override
	protected void onPause()
	{
		super.onPause();
		// The listener is cleared first so the service stops calling back into an activity that is
		// no longer visible.
		if (this.fetchService != null)
			this.fetchService.setListener(null);
		this.unbindService(serviceConnection);
	}

	// Start getting notifications of updates from the fetch service
	@Override
	protected void onResume()
	{
		super.onResume();
		final Intent intent = new Intent(this, FetchGeocachesService.class);
		// Flag 0 binds only to a service that is already running and does not create one.
		this.bindService(intent, serviceConnection, 0);
	}
}
