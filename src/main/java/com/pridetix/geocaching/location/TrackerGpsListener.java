package com.pridetix.geocaching.location;

import android.location.GpsStatus;

/**
 * Listens for GPS status changes; the events are ignored.
 */
final class TrackerGpsListener implements GpsStatus.Listener {
	/**
	 * The tracker that registered this listener with addGpsStatusListener.
	 */
	final LocationTracker tracker;

	/**
	 * Create Tracker GPS Listener.
	 * @param tracker The {@link LocationTracker} this listener should be used in conjunction with
	 */
	TrackerGpsListener(LocationTracker tracker) {
		this.tracker = tracker;
	}
	
	/**
	 * @see GpsStatus.Listener
	 */
	@Override
	public final void onGpsStatusChanged(int event) { }
}
