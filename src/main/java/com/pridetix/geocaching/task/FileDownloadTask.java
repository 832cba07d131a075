/*
 * Downloads a URL into a local file. The static downloadFile can be called directly from other
 * tasks, and the AsyncTask form calls it with the constructor's arguments and logs the error
 * codes. The result is 0 on success, 11 for a non-200 response and 10 for any IOException.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.geometry.EntityStreamer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class FileDownloadTask extends AsyncTask<Object, Object, Integer> {
	private String url;
	private File file;

	/**
	 * Nulls are rejected at construction, so doInBackground never starts with a missing url or
	 * file.
	 */
	public FileDownloadTask(String url, File file) {
		if (url == null) {
			throw new NullPointerException("url is null");
		}
		if (file == null) {
			throw new NullPointerException("file is null");
		}

		this.url = url;
		this.file = file;
	}

	/**
	 * Downloads the url into the file.
	 * 
	 * @return 0 on success, 11 on an HTTP error, 10 on an IO error.
	 */
	public static int downloadFile(String url, File file) {
		int statusCode = 0;

		try {
			HttpResponse response = HttpGetTask.fetchResponse(url);

			// Only status 200 is streamed. Any other code, including other 2xx codes, returns 11
			// without creating the file.
			if (response.getStatusLine().getStatusCode() == 200) {
				HttpEntity entity = response.getEntity();
				EntityStreamer streamer = new EntityStreamer(entity);
				// The streamer is started before its input stream is read.
				streamer.start();

				OutputStream outputStream = new FileOutputStream(file);

				InputStream inputStream = streamer.getInputStream();
				boolean complete = false;
				try {
					int byteCount;
					final int bufferSize = 32768;
					byte[] bytes = new byte[bufferSize];

					// The body is copied in 32768-byte chunks until read returns -1. Only
					// byteCount bytes are written each time, because the final chunk is usually
					// shorter than the buffer.
					while (true) {
						byteCount = inputStream.read(bytes);
						if (-1 == byteCount) {
							break;
						}

						outputStream.write(bytes, 0, byteCount);
					}
					complete = true;
				} finally {
					outputStream.close();
					inputStream.close();
					// A cut-off download leaves no file behind, so it is fetched again next time.
					if (!complete) {
						file.delete();
					}
				}
			} else {
				statusCode = 11;
			}
		} catch (IOException e) {
			// An IOException from fetching, opening the output file or copying maps to 10.
			statusCode = 10;
		}

		return statusCode;
	}

	public final File getFile() {
		return this.file;
	}

	@Override
	protected Integer doInBackground(Object... arg0) {
		int status = downloadFile(url, file);
		// Only codes 10 and 11 are logged. Success returns 0 with no log line.
		switch (status) {
		case 10:
			Log.e(getClass().getName(), "IO error while downloading file.");
			break;
		case 11:
			Log.e(getClass().getName(), "HTTP error while downloading file.");
			break;
		}
		return status;
	}
}
