/*
 * Mutable record of one queued list download: its id, list name, code count, progress and status.
 */
package com.pridetix.geocaching.services;

public final class DownloadQueueItem {
	public long queueId;
	public String listName;
	public int codeCount;
	public int progress = 0;
	public DownloadStatus status = DownloadStatus.QUEUED;
}
