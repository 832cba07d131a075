/*
 * Downloads the souvenir list file with progress shown on SouvenirListActivity, then refreshes the
 * adapter and starts thumbnail loading when the status is 0.
 */
package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.task.FileDownloadTask;

import java.io.File;

final class SouvenirListLoadTask extends FileDownloadTask {

	final SouvenirListActivity activity;

	public SouvenirListLoadTask(SouvenirListActivity activity, String url, File cachePath) {
		super(url, cachePath);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Integer returnCode) {
		ActivityUtils.hideProgress(activity);
		// If redirectToSignIn returns true, neither the adapter nor the thumbnails are touched.
		if (!ActivityUtils.redirectToSignIn(activity, returnCode.intValue())) {
			switch (returnCode.intValue()) {

			case 0: // OK
				// The adapter is notified first, then loadNextThumbnail is called; non-zero
				// statuses change no views here.
				activity.adapter.notifyDataSetChanged();
				activity.loadNextThumbnail();
				break;

			default:
				getClass().getName();
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		ActivityUtils.showProgress(activity);
	}
}
