package com.pridetix.geocaching.task;

import com.pridetix.geocaching.location.LocationTracker;

/**
 * Worker that waits until LocationTracker reports a real location.
 */
public final class ConnectionWaiter {

	/**
	 * Polls every 3 seconds, up to 10 times, until LocationTracker reports a
	 * real location.
	 * 
	 * @return False if the check never succeeded after 10 tries, true
	 *         otherwise (also when interrupted).
	 */
	public static boolean waitForConnection() {
		if (LocationTracker.hasRealLocation()) {
			return true;
		} else {
			int i;
			// At most 10 sleeps of 3000 ms, so the wait lasts about 30 seconds before giving up.
			for (i = 0; i < 10; i++) {
				try {
					Thread.sleep(3000);
				} catch (InterruptedException e) {
					// An interrupt leaves i below 10, so the method returns true.
					break;
				}
				if (LocationTracker.hasRealLocation()) {
					break;
				}
			}
			return i < 10;
		}
	}
}
