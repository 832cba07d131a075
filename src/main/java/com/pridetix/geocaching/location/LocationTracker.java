package com.pridetix.geocaching.location;

import android.content.Context;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.util.Log;

import com.pridetix.geocaching.model.GeoCoordinate;

/**
 * Tracks the current location using the GPS and network providers and notifies a
 * {@link LocationCallback} implementer.
 */
public final class LocationTracker {
	/**
	 * Wall-clock time when a location was last accepted. It is static, so every tracker shares it.
	 */
	private static long lastFixTime = 0;
	
	/**
	 * No location.
	 */
	public static final Location NO_LOCATION = null;
	/**
	 * The default location.
	 */
    private static final Location DEFAULT_LOCATION = new Location("default");
    /**
     * Starts as DEFAULT_LOCATION, so hasRealLocation() stays false until updateLocation accepts a
     * fix. It is static, so all trackers share one current location.
     */
    private static Location lastLocation = DEFAULT_LOCATION;
    private GpsStatus.Listener gpsListener = new TrackerGpsListener(this);
	private LocationCallback listener;
	private LocationListener locationListener = new TrackerLocationListener(this);
	private int minTime;
	
	/**
	 * Gets a boolean indicating whether the location that this {@code LocationTracker} has found
	 * is an actual location.
	 * @return A boolean indicating whether the location that this {@code LocationTracker} has found
	 * is an actual location
	 */
	public static boolean hasRealLocation() { return lastLocation != DEFAULT_LOCATION; }
    
	/**
     * Used to set the user's current location.
     * @param location The location to be set 
     * @return True if the specified location was accepted as the current location
     */
    public static boolean updateLocation(Location location) {
    	// Returns false for a null fix and for any fix the rules below reject. The caller notifies
    	// listeners only on true.
    	boolean updated = true;
    	
    	if (location != null) {
        	//  No location yet, so set initial amount.
        	if (lastLocation == null) {
        		lastLocation = location;
        		lastFixTime = System.currentTimeMillis();
        	} else {
        		boolean locationChanged = false;
        		Location src = lastLocation;
        		Location dest = location;
        		
        		if (dest == null) {
        			locationChanged = false;
        		}
        		else if (src == null) {
        			locationChanged = true;
        		}
        		else
        		{
        			// A fix more than 60 seconds newer is always accepted, and one more than 60
        			// seconds older never is. While the current location is DEFAULT_LOCATION its
        			// time is 0, so the first real fix passes here.
        			long tdelta = dest.getTime() - src.getTime();
        			
        			if (tdelta > 1000 * 60) {
        				locationChanged = true;
        			}
        			else if (tdelta >= -1000 * 60)
        			{
        				boolean better = false;
        				boolean worse = false;
        				boolean muchBetter = false;
        				boolean muchWorse = false;
        				// Truncated to whole meters, and negative when the new fix is more
        				// accurate. Example: 12.7 - 5.2 = 7.5 gives 7, and -0.5 gives 0.
        				int adelta = (int) (dest.getAccuracy() - src.getAccuracy());    	          
        				
        				better   = (tdelta > 0);
        				worse    = (adelta > 0);
        				// Counts only a gain of at least one whole meter of accuracy. Such a fix
        				// is accepted even if slightly older.
        				muchBetter   = (adelta < 0);            
        				// More than 200 meters less accurate.
        				muchWorse   = (adelta > 200);

        				String destString = dest.getProvider();
    	          		String srcString = src.getProvider();
    	          		boolean sameProvider = (destString == null ? srcString == null : destString
    	          				.equals(srcString));
    	          		
    	          		if (muchBetter) {
                            locationChanged = true;
    	          		}
                        else if (better && !worse) {
                            locationChanged = true;
                        }
                        else if (better && !muchWorse && sameProvider) {
                            locationChanged = true;
                        }      	         
        			}
        		}

        		// Only accept the new location if it moved at least one meter
        		if (locationChanged && dest.distanceTo(lastLocation) >= 1) {
        			lastLocation = location;
        			lastFixTime = System.currentTimeMillis();
        		}
        		else {
        			updated = false;
        		}
        		
        	}
        } else {
    		updated = false;
    	}

		return updated;
    }
    
    /**
     * Gets the most current {@link GeoCoordinate}.
     * @return The most current {@link GeoCoordinate}
     */
    public static GeoCoordinate getCurrentCoordinate() {
        Location loc = getCurrentLocation();
        // getCurrentLocation never returns null here, so no check is needed.
        return new GeoCoordinate(loc.getLatitude(), loc.getLongitude());
    }
    
    /**
     * Gets the currently known location.
     * @return The currently known location
     */
    public static Location getCurrentLocation() {
    	// Falls back to DEFAULT_LOCATION and gives it the largest accuracy value, so any real fix
    	// compares as more accurate.
    	if (lastLocation == null || (!hasRealLocation() && lastFixTime == 0)) {
            lastLocation = DEFAULT_LOCATION;
            lastLocation.setAccuracy(Integer.MAX_VALUE);
            lastLocation.setLatitude(47.64915);
            lastLocation.setLongitude(-122.35125);
            lastFixTime = System.currentTimeMillis();
    	}
    	
        return lastLocation;
    }
    
    /**
     * Creates a new {@link LocationTracker}
     * @param context the application context
     * @param minTime the minimum time between location updates, in milliseconds
     */
    public LocationTracker(Context context, int minTime) { 
    	this.minTime = minTime;
    	startUpdates(context); 
    }
    
    /**
     * Starts receiving location updates using the Gps Provider and the Network Provider.
     * @param context The application context
     */
    public final void startUpdates(Context context) {
    	LocationManager locationManager = (LocationManager) context.getSystemService(
				Context.LOCATION_SERVICE);
		Location lastKnown;
		
		// Each provider is requested separately, so a missing one, reported as
		// IllegalArgumentException, does not stop the other. Minimum distance is 1 m for GPS and 5
		// m for network.
		try {
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, 1,
					locationListener);
			// Seeds the position from the provider's cached fix, run through the same acceptance
			// rules as live updates.
			if ((lastKnown = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
					!= null) {
				updateLocation(lastKnown);
			}
		}
		catch (IllegalArgumentException e) {
			Log.i(this.getClass().getName(), "Location provider unavailable: " + LocationManager.GPS_PROVIDER);
		}
		
		try {
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, minTime, 5,
					locationListener);
			if ((lastKnown = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
					!= null) {
				updateLocation(lastKnown);
			}
		}
		catch (IllegalArgumentException e) {
			Log.i(this.getClass().getName(), "Location provider unavailable: " + LocationManager.NETWORK_PROVIDER);
		}
		
    	locationManager.addGpsStatusListener(gpsListener);
    }
    
    /**
     * Sets the location callback class and passes it the current location.
     * @param listener Location callback to receive new location
     */
    public final void setListener(LocationCallback listener) {
    	this.listener = listener;
    	// The new listener gets the current location at once, even the fallback one. Passing null
    	// throws here.
    	this.listener.onLocation(getCurrentLocation());
    }
    
    /**
     * Stops this {@link LocationTracker} from listening for updates.
     * @param context the application context
     */
    public final void stopUpdates(Context context) {
    	LocationManager locationManager = (LocationManager) context.getSystemService(
				Context.LOCATION_SERVICE);
    	
    	// Must receive the same listener instances that startUpdates registered.
    	locationManager.removeUpdates(locationListener);
    	locationManager.removeGpsStatusListener(gpsListener);
    }
    
    /**
     * Notifies the listener of a location update.
     */
    public final void notifyListener() {
		// Updates can arrive before setListener is called.
		if (this.listener != null) {
			this.listener.onLocation(getCurrentLocation());
		}
    }	
}
