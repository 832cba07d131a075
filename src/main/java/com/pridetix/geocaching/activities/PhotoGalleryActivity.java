/*
 * Photos arrive in the intent as a bundle under "Photos", and saveState and restoreState use the
 * same key, so the list survives recreation. onCreate reads the photos after super.onCreate,
 * starts a DownloadThread only if the network is up, and gives it to the adapter as a callback.
 * Gallery selection and download events go to helper listeners bound to this activity, which can
 * use the handler and updateRunnable to refresh the view on the UI thread. The Batch All menu item
 * queues every photo that has no cached file yet, and onDestroy cancels the downloader.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.adapter.PhotoListAdapter;
import com.pridetix.geocaching.model.BundleSerializable;
import com.pridetix.geocaching.model.DownloadListener;
import com.pridetix.geocaching.model.DownloadThread;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.views.CustomGallery;

import java.io.File;
import java.net.URLEncoder;
import java.util.List;

/**
 * Shows a gallery of photos, downloading them in the background when the
 * network is available.
 */
public class PhotoGalleryActivity extends Activity
{
	List<Photo> photos;
	PhotoListAdapter adapter;

	private DownloadThread downloader;
	
	private CustomGallery gallery;
	
	Handler handler;
	
	private final AdapterView.OnItemSelectedListener itemSelectedListener = new PhotoGalleryItemSelectedListener(this);
	
	private final DownloadListener downloadListener = new PhotoGalleryChangeListener(this);

	public static void start(final Activity activity, final List<Photo> photos) {
		final Intent intent = new Intent(activity, PhotoGalleryActivity.class);
		final Bundle bundle = BundleSerializable.toBundle(photos);
		intent.putExtra("Photos", bundle);
		activity.startActivity(intent);

	}

	/**
	 * A single refresher instance kept for reuse by the helper listeners.
	 */
	final Runnable updateRunnable = new PhotoGalleryRefresher(this);

	/**
	 * Converts the zero-based selection to one-based: the first of 5 photos reads as 1 and 5 in
	 * the X_of_Y text.
	 */
	final String getPositionText() {
		return getString(R.string.X_of_Y, gallery.getSelectedItemPosition() + 1,
				photos.size());
	}

	@Override
	public final int getMenuResource() {
		return R.menu.geocache_photo_view_activity;
	}

	@Override
	public final void restoreState(final Bundle state) {
		photos = BundleSerializable.fromBundleList(state.getBundle("Photos"));
	}

	@Override
	public final void saveState(final Bundle out) {
		out.putBundle("Photos", BundleSerializable.toBundle(photos));
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		{
			// Without the network the downloader stays null, and the adapter gets a null callback.
			if (NetUtils.isNetworkAvailable()) 
			{
				final File storage = Photo.getCachePhotoDir(this);

				downloader = new DownloadThread(storage);

				downloader.setListener(downloadListener);

				downloader.start();
			}
		}

		setTitle(R.string.PhotoCalleryActivity_title);
		setLayoutWithTitlebar(R.layout.photo_gallery);

		gallery = (CustomGallery) this.findViewById(R.id.gallery);

		adapter = new PhotoListAdapter(this, photos);

		adapter.setCallback(downloader);

		gallery.setAdapter(adapter);

		// Selection callbacks then fire during a fling, so the position text keeps pace with the
		// scroll.
		gallery.setCallbackDuringFling(true);

		gallery.cancelLongPress();

		gallery.setOnItemSelectedListener(itemSelectedListener);

		// Created in onCreate, so the handler is bound to the UI thread and anything posted to it
		// runs there.
		handler = new Handler();

		findTextView(R.id.imagesCount).setText(getPositionText());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (downloader != null)
			downloader.cancel();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menuItemBatchAll:
			{
				final File storage = Photo.getCachePhotoDir(this);
				// A photo is cached under its URL-encoded URL in the photo directory; those
				// already on disk are skipped, so repeating Batch All queues only the missing
				// ones.
				for (final Photo photo : photos) 
				{
					// the downloader only exists when the network was available
					if (downloader != null && !new File(storage, URLEncoder.encode(photo.getUrl())).exists())
					{
						downloader.enqueue(photo);
					}
				}
			}
			break;
		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebinds on resume so photos downloaded while the activity was paused are shown.
		adapter.notifyDataSetChanged();
	}

}
