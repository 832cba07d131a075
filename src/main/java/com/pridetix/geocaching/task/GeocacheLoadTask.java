package com.pridetix.geocaching.task;

import android.os.AsyncTask;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.util.NetUtils;

/**
 * Returns 0 when found, -3 if offline and not stored locally, 2 when the server no longer knows the
 * session, -1 on another search error, or -10 if the search finds nothing.
 */
public class GeocacheLoadTask extends AsyncTask<Void, Void, Integer> {
	private String geocacheCode;
	private Geocache geocache;
	
	public GeocacheLoadTask(final String geocacheCode) {
		this.geocacheCode = geocacheCode;
	}
	
	public final Geocache getGeocache() {
		return geocache;
	}
	
	public final String getGeocacheCode() {
		return geocacheCode;
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		// look in the main database first, then the cache database, then online
		GeocacheDatabase database = new GeocacheDatabase();
		
		// The found geocache is loaded in full (second argument true).
		if (database.hasGeocache(geocacheCode)) {
			geocache = database.getGeocache(geocacheCode, true);
		} else {
			database = new GeocacheDatabase(DatabaseLocation.Cache);
			
			if (database.hasGeocache(geocacheCode)) {
				geocache = database.getGeocache(geocacheCode, true);
			} else if (NetUtils.isNetworkAvailable()) {
				GeocacheSearchTask searchTask = new GeocacheSearchTask();
				searchTask.addCacheCode(geocacheCode);
				
				int status = searchTask.fetchCaches();
				if (status != 0) {
					return status == 2 ? 2 : -1;
				}
				
				if (searchTask.getGeocaches().isEmpty()) {
					return -10;
				}
				
				// Only the first search result is used. It is saved to the Cache database so the
				// next load finds it offline.
				geocache = (Geocache) searchTask.getGeocaches().get(0);
				database = new GeocacheDatabase(DatabaseLocation.Cache);
				database.saveGeocache(geocache);
			} else {
				return -3;
			}
		}

		return 0;
	}
	
}
