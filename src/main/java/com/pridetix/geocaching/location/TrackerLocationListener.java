package com.pridetix.geocaching.location;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Listens for updates to the current location.
 */
final class TrackerLocationListener implements LocationListener {
	/**
	 * The tracker whose listener is told about accepted fixes.
	 */
	final LocationTracker tracker;

	/**
	 * Create Tracker Location Listener.
	 * @param tracker The {@link LocationTracker} this listener should be used in conjunction with
	 */
	TrackerLocationListener(LocationTracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * When a new location is accepted, notify the tracker's listener.
	 * @param location The new {@link Location}
	 */
	@Override
	public final void onLocationChanged(Location location) {
		// Rejected fixes are dropped silently, so the callback sees only locations that became the
		// shared current location.
		if (LocationTracker.updateLocation(location)) {
			tracker.notifyListener();
		}
	}
	
	/**
	 * @see LocationListener
	 */
	@Override
	public final void onProviderDisabled(String provider) { }
	
	/**
	 * @see LocationListener
	 */
	@Override
	public final void onProviderEnabled(String provider) { }
	
	/**
	 * @see LocationListener
	 */
	@Override
	public final void onStatusChanged(String provider, int status, Bundle extras) { }
}
