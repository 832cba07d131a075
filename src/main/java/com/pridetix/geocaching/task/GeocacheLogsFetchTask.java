/*
 * Fetches the logs of one geocache using the current user's OAuth token, with a page size of 10
 * and at most maxLogs logs. Callers read the results through getLogs once the task finishes.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;

import com.pridetix.geocaching.account.GetGeocacheLogsRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.IOException;
import java.util.List;

public class GeocacheLogsFetchTask extends AsyncTask<Void, Object, Integer> {
	private List<GeocacheLog> caches;
	private String geocacheCode;
	private int pageSize;
	private int maxLogs;

	/**
	 * maxLogs is passed to the request unchanged, and no range check is done here.
	 */
	public GeocacheLogsFetchTask(String geocacheCode, int maxLogs) {
		// caches starts as the shared EMPTY_LIST and is replaced only when buildUrl() succeeds.
		this.caches = GeocacheLog.EMPTY_LIST;
		// A null geocache code is rejected at construction, before any request is made.
		if(geocacheCode == null) {
			throw new NullPointerException("geocacheCode is null");
		}
		this.geocacheCode = geocacheCode;
		this.maxLogs = maxLogs;
		this.pageSize = 10; //Default page size.
	}

	/**
	 * Returns -3 without network, -2 for a token rejected by HtmlUtils.isNotEmpty, 0 on success,
	 * -1 when buildUrl() fails and -7 on an IOException.
	 */
	protected Integer fetchLogs(Void... arg0) {
		int statusCode;
		
		boolean networkExists = NetUtils.isNetworkAvailable();
		if(!networkExists) {
			statusCode = -3;
		}else{
			String t = CurrentUser.getOAuthToken();
			// A token that fails isNotEmpty stops the fetch with -2, and no request is sent.
			if(!HtmlUtils.isNotEmpty(t)) {
				statusCode = -2;
			} else {
				GetGeocacheLogsRequest request = new GetGeocacheLogsRequest(t, geocacheCode, maxLogs, pageSize);
				try {
					if(request.buildUrl()) {
						statusCode = 0;
						// Only a successful request replaces the list, so every failure path
						// leaves getLogs returning EMPTY_LIST.
						caches = request.getLogs();
					}else{
						statusCode = -1;
					}
				} catch (IOException e) {
					// An IOException gives -7 and keeps the previous list.
					statusCode = -7;
				}
			}
		}
		return statusCode;
	}
	
	public final List<GeocacheLog> getLogs() {
		return this.caches;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		return this.fetchLogs(arg0);
	}
}
