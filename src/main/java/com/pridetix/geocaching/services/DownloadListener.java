/*
 * Callbacks through which a download queue reports one item's progress, completion or
 * cancellation, or a snapshot of the whole queue.
 */
package com.pridetix.geocaching.services;

import java.util.Collection;

public interface DownloadListener {
	public void onCompleted(DownloadQueueItem item);
	public void onProgress(DownloadQueueItem item);
	public void onCancelled(DownloadQueueItem item);
	public void onSnapshot(Collection<DownloadQueueItem> queue);
}
