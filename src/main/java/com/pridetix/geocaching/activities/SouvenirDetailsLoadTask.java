/*
 * Downloads a souvenir file through FileDownloadTask, showing progress on SouvenirDetailsActivity
 * in onPreExecute and hiding it in onPostExecute. On status 0 it enables the display button, and
 * any other status changes no views.
 */
package com.pridetix.geocaching.activities;

import android.graphics.Color;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.task.FileDownloadTask;

import java.io.File;

final class SouvenirDetailsLoadTask extends FileDownloadTask {

	final SouvenirDetailsActivity activity;

	public SouvenirDetailsLoadTask(SouvenirDetailsActivity activity, String url, File cachePath) {
		super(url, cachePath);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(Integer returnCode) {
		// A null returnCode would throw when unboxed.
		ActivityUtils.hideProgress(activity);
		// When redirectToSignIn returns true, the status switch is skipped and the button stays as
		// it was.
		if (!ActivityUtils.redirectToSignIn(activity, returnCode.intValue())) {
			switch (returnCode.intValue()) {
			case 0: 
				((TextView) activity.findViewById(R.id.buttonDisplaySouvenir)).setTextColor(Color.BLACK);
				activity.findViewById(R.id.buttonDisplaySouvenir).setEnabled(true);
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
