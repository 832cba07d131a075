/*
 * States a queued download moves through, from waiting to its final outcome.
 */
package com.pridetix.geocaching.services;

public enum DownloadStatus {
	CANCELED,
	COMPLETED,
	FAILED,
	IN_PROGRESS,
	QUEUED;
}
