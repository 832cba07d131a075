package com.pridetix.geocaching.services;

import android.os.Binder;

/**
 * Returned from onBind, so clients in the same process can call the service directly, e.g.
 * cancel() or setListener().
 */
public final class ServiceBinder extends Binder {
	/**
	 * Creates a new instance of ServiceBinder
	 * @param service The service used to create the binder instance
	 */
	public ServiceBinder(FetchGeocachesService service) {
		this.service = service;
	}
	
	
	/** The service used to create this binder instance */
	final FetchGeocachesService service;
	
	
	/** Gets the service used to create the binder for this instance */
	public final FetchGeocachesService getService() {
		return this.service;
	}
}
