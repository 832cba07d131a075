/*
 * Fetches the user's pocket query list with the OAuth token. On failure it passes a localized
 * message through publishProgress and returns -3 (no network), -1 (request failed) or -7
 * (IOException). On success it returns 0, and getItems returns the fetched list.
 */
package com.pridetix.geocaching.task;

import android.content.Context;
import android.os.AsyncTask;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.account.GetPocketQueryListRequest;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.PocketQuery;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;
import java.util.List;

public class ListFetchTask extends AsyncTask<Object, String, Integer> {
	List<PocketQuery> items;

	public ListFetchTask() {
		// items starts as the shared EMPTY_LIST and is replaced only when buildUrl() succeeds.
		this.items = PocketQuery.EMPTY_LIST;
	}

	private Integer fetchList() {
		// The application context supplies the localized error strings passed to publishProgress.
		Context c = GEOApplication.getInstance();

		int statusCode;

		boolean networkExists = NetUtils.isNetworkAvailable();
		if (!networkExists) {
			publishProgress(c.getString(R.string.Global_error_no_network));
			statusCode = -3;
		} else {
			String t = CurrentUser.getOAuthToken();
			GetPocketQueryListRequest request = new GetPocketQueryListRequest(t);
			try {
				if (request.buildUrl()) {
					statusCode = 0;
					items = request.getPocketQueries();
				} else {
					// The message comes from the request's own resource id, so the text matches
					// the reason the request failed.
					publishProgress(c.getString(request.getMessageResId()));
					statusCode = -1;
				}
			} catch (IOException e) {
				statusCode = -7;
				// The status is set before the message is published, and both happen for any
				// IOException.
				publishProgress(c.getString(R.string.Global_error_io));
			}
		}
		return statusCode;
	}

	public final List<PocketQuery> getItems() {
		return this.items;
	}

	@Override
	protected Integer doInBackground(Object... arg0) {
		return fetchList();
	}
}
