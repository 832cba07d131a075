/*
 * Adds a favorite point to one geocache for the signed-in user in the background. favorite checks
 * the network, then the OAuth token, and only then sends the request. On success it keeps the
 * cache's new favorite point total, which getFavoritePoints returns once the task has finished.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.AddFavoritePointRequest;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;

/**
 * Result 0 is success, -3 offline, -2 not signed in, -7 I/O error. Service codes 2, 46, 47 and
 * 48 pass through, and anything else gives -1.
 */
public class FavoriteGeocacheTask extends AsyncTask<Void, Void, Integer> {
	private String geocacheCode;
	private int favoritePoints;
	private int favoriteCount;
	
	/**
	 * Rejects a null code on the calling thread, before the task is ever executed.
	 */
	public FavoriteGeocacheTask(String geocacheCode) {
		if (geocacheCode == null) {
			throw new NullPointerException("geocacheCode is null");
		}
		
		this.geocacheCode = geocacheCode;
	}
	
	/**
	 * Stays 0 until a successful run; it is set on the background thread, so read it only after
	 * the task completes.
	 */
	public final int getFavoritePoints() {
		return favoritePoints;
	}
	
	protected Integer favorite(Void... params) {
		if (!NetUtils.isNetworkAvailable()) {
			return -3;
		}
		
		int result = -1;
		
		String oauthToken = CurrentUser.getOAuthToken();
		
		if (!HtmlUtils.isNotEmpty(oauthToken)) {
			Log.e(getClass().getName(), "Must be logged in to use this feature.");
			return -2;
		}
		
		AddFavoritePointRequest request = new AddFavoritePointRequest(oauthToken, geocacheCode);
		
		try {
			if (request.buildUrl()) {
				// The cache's total goes to favoritePoints, and the value from
				// getUsersFavoritePoints goes to favoriteCount.
				favoritePoints = request.getCacheFavoritePoints();
				favoriteCount = request.getUsersFavoritePoints();
				
				result = 0;
			} else {
				// known service error codes are passed through, anything else is -1
				switch (request.getStatusCode()) {
					case 2:
						result = 2;
						break;
						
					case 46:
						result = 46;
						break;
						
					case 47:
						result = 47;
						break;
						
					case 48:
						result = 48;
						break;
						
					// Any other code, for example 5, is logged and leaves result at -1.
					default:
						Log.e(getClass().getName(), "Couldn't favorite geocache. Code: " + request.getStatusCode());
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
		return favorite(params);
	}
}
