package com.pridetix.geocaching.task;

import com.pridetix.geocaching.model.Geocache;

public class SingleGeocacheLoader extends GeocacheSearchTask {

    public SingleGeocacheLoader(String geocacheCode) {
        super();
        this.addCacheCode(geocacheCode);
    }

    /**
     * Gets a geocache after fetching has succeeded.
     * 
     * @return geocache object.
     */
    public final Geocache getGeocache() {
        // Valid only after a successful fetch; an empty result list makes get(0) throw
        // IndexOutOfBoundsException.
        return this.getGeocaches().get(0);
    }

}
