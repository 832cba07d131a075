/*
 * Downloads all geocaches of one pocket query, page by page, with the user's OAuth token, and
 * strips their descriptions. The result is -2 for a guest, -3 without a network, 0 on success, the
 * request's status code on failure, -13 on a socket timeout and -7 on other IO errors.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.GetPocketQueryDataRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.PocketQuery;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

public class PocketQueryCachesTask extends AsyncTask<Object, Object, Integer> {
	private PocketQuery pocketQuery;
	/**
	 * This stays null for a guest or without a network. Otherwise it is a new list filled page by
	 * page.
	 */
	private List<Geocache> caches;

	public PocketQueryCachesTask(PocketQuery pq) {
		this.pocketQuery = pq;
	}

	private Integer fetchCaches() {
		int statusCode;

		if (CurrentUser.isGuestUser()) {
			statusCode = -2;
			Log.e(this.getClass().getName(),
					"Cannot use this anonymously");
		} else {
			boolean networkExists = NetUtils.isNetworkAvailable();
			if (!networkExists) {
				statusCode = -3;
			} else {
				String t = CurrentUser.getOAuthToken();

				try {
					GetPocketQueryDataRequest request = new GetPocketQueryDataRequest(
							t, pocketQuery.getGuid());
					this.caches = new ArrayList<Geocache>();
					// This is the running count of geocaches received, and it is used as the start
					// offset for the next page.
					int iterationCount = 0;
					do {
						if (request.buildUrl()) {
							statusCode = 0;
						} else {
							// A failure on a later page returns the server code, but the pages
							// already received stay in caches.
							statusCode = request.getStatusCode();
							break;
						}

						List<Geocache> block = request.getGeocaches();
						iterationCount += block.size();
						// For example, after two pages of 50 the next request starts at item 100.
						request.setStartItem(iterationCount);
						for (Geocache c : block) {
							// Drop the descriptions from the partial results.
							c.clearLongDescription();
							c.clearShortDescription(); 
						}
						caches.addAll(block);
						// Pages hold 50 geocaches; a shorter page is the last one.
						if (iterationCount >= pocketQuery.getCount()
								|| block.size() != 50) {
							// For example, a query count of 120 gives pages of 50, 50 and 20, and
							// the 20-item page ends the loop. A count of 100 ends after the second
							// full page.
							break;
						}
					} while (true);
				} catch (SocketTimeoutException e) {
					Log.e(this.getClass().getName(),
							"Timeout getting pocket query geocaches "
									+ e.getMessage());
					e.printStackTrace();
					// SocketTimeoutException is caught before its superclass IOException, so
					// timeouts get their own code, -13.
					statusCode = -13;
				} catch (IOException e) {
					Log.e(this.getClass().getName(),
							"IO exception getting pocket query geocaches "
									+ e.getMessage());
					e.printStackTrace();
					statusCode = -7;
				}
			}
		}
		return statusCode;
	}

	public final List<Geocache> getCaches() {
		return this.caches;
	}

	@Override
	protected Integer doInBackground(Object... params) {
		return fetchCaches();
	}
}
