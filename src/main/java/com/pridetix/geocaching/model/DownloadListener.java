package com.pridetix.geocaching.model;

/** Used to get notified when a photo is finished downloading. */
public interface DownloadListener {
	/**
	 * Called when the downloading of a photo is complete.
	 * @param request The photo that has been loaded
	 * @param result The result of the download
	 */
	void onDownloadComplete(Photo request, boolean result);
}
