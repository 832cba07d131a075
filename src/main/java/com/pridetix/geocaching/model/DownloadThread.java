package com.pridetix.geocaching.model;

import com.pridetix.geocaching.task.FileDownloadTask;

import java.io.File;
import java.net.URLEncoder;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/** Used for downloading photos in the background on a separate thread. */
public class DownloadThread extends Thread {

    /**
     * Sentinel compared by identity. When run() takes it from the queue, the loop ends.
     */
    private static Photo POISON_PILL = new Photo();
	private File downloadDir;
    private DownloadListener listener;
    private BlockingQueue<Photo> queue = new LinkedBlockingQueue<Photo>();

    /**
     * Holds the download queue for the given directory.
     * @param dest The directory where the photos will be downloaded to.
     */
	public DownloadThread(File dest) {
		downloadDir = dest;
	}

    /**
     * Clears the download queue and stops the thread.
     */
	public final synchronized void cancel() {
		queue.clear();
		// Pending requests are dropped first, so the pill comes next. A download already in
		// progress still finishes.
		queue.add(POISON_PILL);
	}

    /**
     * Sets the object that will receive notifications when downloads are completed.
     * @param listener The object that will receive notifications when downloads are completed
     */
	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}

    /**
     * Adds a photo to the download queue to be downloaded.
     * @param request The photo to add to the download queue
     */
	public final synchronized void enqueue(Photo request) {
		// Duplicates are detected with Photo.equals. Synchronized so two callers cannot both pass
		// the check.
		if (!queue.contains(request)) {
			queue.add(request);
		}
	}

	@Override
	public void run() {
		Photo request;
		setName(DownloadThread.class.getName());

		do {
			try {
				request = queue.take();
			} catch (InterruptedException e) {
				// An interrupt ends the thread the same way cancel() does.
				request = POISON_PILL;
			}

			if (request != POISON_PILL) {
				String url = request.getUrl();
				// The file name is the URL-encoded URL, so each URL maps to one file. An existing
				// file is reported as success without a download.
				File destFile = new File(downloadDir, URLEncoder.encode(url));

				// Already downloaded -- don't download again
				if (!destFile.exists()) {
					// Only a return value of 0 counts as success.
					boolean result = FileDownloadTask.downloadFile(url, destFile) == 0;

					if (listener != null) {
						listener.onDownloadComplete(request, result);
					}
				}
				// File exists -- success
				else {
					if (listener != null) {
						listener.onDownloadComplete(request, true);
					}
				}
			}
		} while (request != POISON_PILL);
	}
}
