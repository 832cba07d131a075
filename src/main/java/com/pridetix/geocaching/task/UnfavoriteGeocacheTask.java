/*
 * Removes the signed-in user's favorite point from one geocache in the background, with the same
 * order of checks as FavoriteGeocacheTask: network, then OAuth token, then request. It returns 0
 * on success, -3 offline, -2 without a token, -7 on an IOException, 51 passed through, and -1 for
 * any other failure.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.RemoveFavoritePointRequest;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;

public class UnfavoriteGeocacheTask extends AsyncTask<Void, Void, Integer> {
	private String geocacheCode;
	private int favoritePoints;
	private int favoriteCount;
	
	public UnfavoriteGeocacheTask(String geocacheCode) {
		if (geocacheCode == null) {
			throw new NullPointerException("geocacheCode is null");
		}
		
		this.geocacheCode = geocacheCode;
	}
	
	public final int getFavoritePoints() {
		return favoritePoints;
	}
	
	protected Integer unfavorite(Void... params) {
		if (!NetUtils.isNetworkAvailable()) {
			return -3;
		}
		
		int result = -1;
		
		String oauthToken = CurrentUser.getOAuthToken();
		
		if (!HtmlUtils.isNotEmpty(oauthToken)) {
			Log.e(getClass().getName(), "Must be logged in to use this feature.");
			return -2;
		}
		
		RemoveFavoritePointRequest request = new RemoveFavoritePointRequest(oauthToken, geocacheCode);
		
		try {
			if (request.buildUrl()) {
				// Updated only on success; getFavoritePoints returns 0 before that.
				favoritePoints = request.getCacheFavoritePoints();
				favoriteCount = request.getUsersFavoritePoints();
				
				result = 0;
			} else {
				// Only 51 passes through; any other code, for example 46, falls out of the switch
				// without logging and leaves -1.
				switch (request.getStatusCode()) {
					case 51:
						result = 51;
						break;
				}
			}
		} catch (IOException e) {
			Log.e(getClass().getName(), "IO exception");
			result = -7;
		}
		
		return result;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		return unfavorite(params);
	}
}
