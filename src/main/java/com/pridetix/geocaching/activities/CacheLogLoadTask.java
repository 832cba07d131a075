package com.pridetix.geocaching.activities;

import android.os.AsyncTask;
import android.view.View;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.util.List;

/**
 * Loads the logs of a geocache from the memory database if the geocache is
 * stored there, otherwise from the cache database, and shows them.
 */
final class CacheLogLoadTask extends AsyncTask {
   
    final CacheLogListActivity activity;
    
    /**
     * The byte argument of the package constructor is ignored; both constructors only keep the
     * activity.
     */
    private CacheLogLoadTask(CacheLogListActivity activity) {
	this.activity = activity;
    }

    // accessible from the activity
    CacheLogLoadTask(CacheLogListActivity activity, byte unused) {
	this(activity);
    }

    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#doInBackground(Params[])
     */
    @Override
    protected final Object doInBackground(Object[] params) {

	GeocacheDatabase db = new GeocacheDatabase();
	
	// Logs are read from the same database that holds the geocache, and activity.fetcher records
	// which one for later log fetches.
	if(db.getGeocache(activity.geocacheCode, true) != null) {
	    activity.fetcher = DatabaseLocation.Memory;
	}
	else {
	    // otherwise, read from the cache database instead
	    db = new GeocacheDatabase(DatabaseLocation.Cache);
	    activity.fetcher = DatabaseLocation.Cache;
	}
	
	// May return null; onPostExecute then keeps the list hidden.
	return db.getLogsForGeocache(activity.geocacheCode);
    }



    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPostExecute(Result)
     */
    @Override
    protected final void onPostExecute(Object result) {
	List logs = (List) result;
	
	// Hidden before the null check so the progress indicator goes away even when no logs came
	// back.
	ActivityUtils.hideProgress(activity);
	
	if(logs != null) {
	    
	    activity.addAll(logs);

	    activity.listView.setVisibility(View.VISIBLE);
	}
    }

    
    /* (non-Javadoc)
     * @see android.os.AsyncTask#onPreExecute()
     */
    @Override
    protected final void onPreExecute() {
	ActivityUtils.showProgress(activity);
    }

    
}
