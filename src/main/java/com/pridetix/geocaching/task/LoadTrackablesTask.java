package com.pridetix.geocaching.task;

import android.util.Log;

import com.pridetix.geocaching.account.TrackablePager;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Background task that fills the trackable list either from the server or from the local database.
 * Callers read getTrackables() after doInBackground returns.
 */
public class LoadTrackablesTask extends HandlerTask {
	private boolean fromNetwork = false;
	/**
	 * Starts as the shared empty list so getTrackables() never returns null, even before the task
	 * has run.
	 */
	private List<Trackable> trackables = Trackable.EMPTY_LIST;
	/** true if paging is enabled */
	private boolean paged = false;
	/** true if filtered trackables (removing trackables in collection) */
	private boolean filtered = false;
	/** true to download from the network */
	private boolean loadOnline = false;;
	
	
	/** Initializes a new instance of LoadTrackablesTask */
	public LoadTrackablesTask(boolean loadOnline) {
		// This constructor always enables paging and collection filtering; only the network choice
		// is left to the caller.
		paged = true;
		filtered = true;
		this.loadOnline = loadOnline;
		
		setWhat(com.pridetix.geocaching.R.id.load_my_trackables_task);
	}
	
	
	/**
	 * Loads trackables from the server.  This method writes the results of the load operation to the database.
	 * @param paged If <code>true</code>, pagination will occur.
	 * @param filtered If <code>true</code>, trackables already in the collection are removed from the result.
	 * @return The trackables that have been downloaded from the server, or null if a page could not be fetched.
	 */
	public static List<Trackable> loadTrackables(boolean paged, boolean filtered) {
		return loadTrackables(new TrackablePager(CurrentUser.getOAuthToken()), paged, filtered);
	}
	
	/** As loadTrackables(paged, filtered), through the given pager, whose status tells a failure. */
	private static List<Trackable> loadTrackables(TrackablePager trackablePager, boolean paged, boolean filtered) {
		List<Trackable> trackables = new ArrayList<Trackable>();
		
		String LOG_TAG = LoadTrackablesTask.class.getName();
		
        try {
			while (true) {
				// Fetch the next page of trackables from the network.
				if (!trackablePager.buildUrl()) {
					return null;
				}
				// The count is taken before addAll so it covers only this page, not the running
				// total.
				int trackableCount = trackablePager.getTrackables().size();
				trackables.addAll(trackablePager.getTrackables());
				
				// Determine if another page has to be fetched.
				boolean fetchMoreTrackables;
				if (paged) {
					// A full page means more may follow, and a short page ends the loop. For
					// example, a page size of 10 and 25 trackables give pages of 10, 10 and 5, and
					// the loop stops after the third.
					fetchMoreTrackables = (trackableCount == trackablePager.getPageSize() ? true : false);
					// The next offset is the number collected so far, e.g. 20 after two full pages
					// of 10.
					trackablePager.setStartIndex(trackables.size());
				} else {
					fetchMoreTrackables = false;
				}
				
				if (fetchMoreTrackables == false) {
					break;
				}
			}
			
			// Write the trackables to the database.
			GeocacheDatabase db = new GeocacheDatabase();
			// Every downloaded trackable is saved, including those the filter below removes from
			// the returned list.
			db.saveTrackables(trackables);
			
			// Filter trackables that are already in the collection.
			Iterator<Trackable> trackablesIterator = trackables.iterator();
			// With filtered false the loop never runs and the whole list is returned.
			while (trackablesIterator.hasNext() && filtered) {
				if (trackablesIterator.next().isInCollection()) {
					trackablesIterator.remove();
				}
			}
		} catch (IOException e) {
			Log.e(LOG_TAG, "IO exception");
			trackables = null;
		}
		
		return trackables;
	}
	
	
	/**
	 * @return true if the list of trackables was loaded from the local database, else false
	 */
	public final boolean getFromNetwork() {
		return fromNetwork;
	}
	
	
	/** Gets the list of trackables loaded from the server */
	public final List<Trackable> getTrackables() {
		return trackables;
	}
	
	
	/**
	 * Executes the asynchronous task; returns 0 on success, 2 when the server no longer knows the
	 * session and -1 on another failure
	 */
	@Override
	protected Object doInBackground(final Object[] params) {
		// 0 means success, 2 a session the server no longer knows, and -1 that the list could not
		// be loaded.
		int result = 0;
		
		// Retrieve my trackables so they can be added to the database.
		if (loadOnline) {
			if (!NetUtils.isNetworkAvailable()) {
				fromNetwork = true;
				GeocacheDatabase db = new GeocacheDatabase();
				trackables = db.getMyTrackables();
				if (trackables == null) {
					result = -1;
				}
			} else {
				TrackablePager trackablePager = new TrackablePager(CurrentUser.getOAuthToken());
				trackables = LoadTrackablesTask.loadTrackables(trackablePager, paged, filtered);
				if (trackables == null) {
					result = trackablePager.getStatusCode() == 2 ? 2 : -1;
				}
			}
		} else {
			GeocacheDatabase db = new GeocacheDatabase();
			trackables = db.getMyTrackables();
			if (trackables == null) {
				result = -1;
			}
		}
		
		// A null list from any path is replaced by the empty list so getTrackables() stays
		// non-null.
		if (trackables == null) {
			Log.e(getClass().getName(), "The trackable list was null");
			trackables = Trackable.EMPTY_LIST;
		}
		
		return result;
	}
}
