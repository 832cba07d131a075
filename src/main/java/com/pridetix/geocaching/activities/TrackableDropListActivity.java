package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.TrackableDropListAdapter;
import com.pridetix.geocaching.model.BundleSerializable;
import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.util.NetUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lets the user pick which trackables to drop or dip, optionally for one geocache. It is started
 * for a result with request code 3.
 */
public class TrackableDropListActivity extends Activity
{
	// --------------------------------------------------------------------------------------------------------------------------
	// constants

	// the notifier
	final Runnable						refreshTask			= new TrackableDropListNotifier(
			this);

	// our download listener
	private final DownloadListener		downloadListener	= new TrackableDropListLoadCallback(
			this);

	// the ok button was clicked
	private final View.OnClickListener	okClickListener		= new TrackableDropListDoneClickListener(
			this);

	// --------------------------------------------------------------------------------------------------------------------------
	// fields

	// tasks and threads
	Handler								handler;

	// the trackable list
	List<Trackable>						trackables;

	// the list
	private ListView					listView;

	// download images
	private DownloadThread				iconDownloader;

	// the adapter
	TrackableDropListAdapter			adapter;

	// Our drop codes
	Map<String, Boolean>				droppedCodes;

	// Our dip codes
	Map<String, Boolean>				dippedCodes;

	// the geocache code if available
	private String						geocacheCode;

	// trackable code to name mapping
	private Map<String, String>			codeNames;

	// trackables to drop
	ArrayList<String>					dropCodes;

	// trackables to dip
	ArrayList<String>					dipCodes;

	// --------------------------------------------------------------------------------------------------------------------------
	// support

	/**
	 * Show the trackable drop list activity
	 * 
	 * @param parentActivity
	 * @param trackables
	 * @param geocacheCode
	 * @param dropCodes
	 * @param dipCodes
	 */
	public static void start(final Activity parentActivity, final List<Trackable> trackables,
			final String geocacheCode, final ArrayList<String> dropCodes,
			final ArrayList<String> dipCodes)
	{
		// The keys here, including the nested "TrackableCodes" bundle, must match restoreState and
		// saveState.
		final Intent intent = new Intent(parentActivity, TrackableDropListActivity.class);

		// build the trackables
		intent.putExtra("TrackableList", BundleSerializable.toBundle(trackables));

		// assign the optional geocache Code
		intent.putExtra("GeocacheCode", geocacheCode);

		// assign our codes
		final Bundle trackableCodesBundle = new Bundle();

		// put the drop codes
		trackableCodesBundle.putStringArrayList("TrackableCodesDrop", dropCodes);

		// put the dip codes
		trackableCodesBundle.putStringArrayList("TrackableCodesDip", dipCodes);

		// put them in the intent
		intent.putExtra("TrackableCodes", trackableCodesBundle);

		// start the activity
		parentActivity.startActivityForResult(intent, 3);
	}

	// initiate the map of selected trackables
	private void initSelectionMaps()
	{
		// initiate our maps
		droppedCodes = new HashMap<String, Boolean>();
		// The maps hold only true entries taken from the starting lists, so a missing code means
		// not selected. A duplicate code collapses to one entry. Both lists must be non-null here.
		dippedCodes = new HashMap<String, Boolean>();

		// initiate the trackables to drop
		for(final String dropCode : dropCodes)
			droppedCodes.put(dropCode, true);

		// initiate the trackables to dip
		for(final String dipCode : dipCodes)
			dippedCodes.put(dipCode, true);
	}

	// --------------------------------------------------------------------------------------------------------------------------
	// implementation

	@Override
	public final int getMenuResource()
	{
		return R.menu.trackable_list_activity;
	}

	@Override
	public final void restoreState(final Bundle savedInstanceState)
	{
		trackables = BundleSerializable.fromBundleList(savedInstanceState
				.getBundle("TrackableList"));

		// restore trackable code lists
		final Bundle trackableCodesBundle = savedInstanceState.getBundle("TrackableCodes");

		// getStringArrayList returns null when the key is absent.
		dropCodes = trackableCodesBundle.getStringArrayList("TrackableCodesDrop");
		dipCodes = trackableCodesBundle.getStringArrayList("TrackableCodesDip");

		geocacheCode = savedInstanceState.getString("GeocacheCode");
	}

	@Override
	public final void saveState(final Bundle outState)
	{
		outState.putBundle("TrackableList", BundleSerializable.toBundle(trackables));

		// save codes
		final Bundle trackableCodesBundle = new Bundle();

		trackableCodesBundle.putStringArrayList("TrackableCodesDrop", dropCodes);
		trackableCodesBundle.putStringArrayList("TrackableCodesDip", dipCodes);

		outState.putBundle("TrackableCodes", trackableCodesBundle);

		outState.putString("GeocacheCode", geocacheCode);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// initiate the handler
		handler = new Handler();

		// set the title
		setTitle(R.string.TrackableListActivity_title);

		// show list of trackables
		setLayoutWithTitlebar(R.layout.trackablelist_drop);

		// lets check the trackables
		if((trackables == null) || trackables.isEmpty())
		{
			// A missing or empty list closes the screen before any views are wired.
			Log.e(getClass().getName(),
					getString(R.string.TrackableListActivity_no_trackables));

			finish();
		}
		else
		{
			// initiate our mapping
			initSelectionMaps();

			// initiate the names
			codeNames = new HashMap<String, String>();

			// get the list view
			listView = (ListView)findViewById(R.id.list);

			// set up the button
			findViewById(R.id.ok).setOnClickListener(okClickListener);

			// now the adapter
			adapter = new TrackableDropListAdapter(this, trackables, geocacheCode, droppedCodes,
					dippedCodes, codeNames);

			// Without a network no icon downloader is created, and the adapter gets no callback.
			if(NetUtils.isNetworkAvailable())
			{
				// initiate the icon downloader
				final File cacheDir = Photo.getCachePhotoDir(this);
				iconDownloader = new DownloadThread(cacheDir);
				iconDownloader.setListener(downloadListener);
				iconDownloader.start();
				adapter.setCallback(iconDownloader);
			}

			// then set the list
			listView.setAdapter(adapter);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id, Bundle args)
	{
		AlertDialog dialog = null;

		// build it
		switch(id)
		{
		// The dialog id is a string resource id and doubles as the message.
		case R.string.error_loading_trackables:
			dialog = new AlertDialog.Builder(this).setMessage(id).setPositiveButton(R.string.ok, null).create();
			break;
		}

		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean value = true;

		switch(item.getItemId())
		{
		case R.id.menuitemUpdate:
			if(NetUtils.isNetworkAvailable())
			{
				// Without a network the item does nothing but still counts as handled.
				new TrackableDropListLoadTask(this).execute();
			}
			break;

		default:
			value = super.onOptionsItemSelected(item);
			break;
		}

		return value;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The downloader exists only if onCreate found a network and a cache dir. It is cancelled
		// when the screen goes away.
		if(iconDownloader != null)
		{
			iconDownloader.cancel();
		}
	}
}
