/*
 * Callback that GeocacheMapOverlay invokes with the cache a tap has just selected.
 */
package com.pridetix.geocaching.overlay;

import com.pridetix.geocaching.model.Geocache;

public interface CacheSelectionListener {

    void onCacheSelected(Geocache geocache);
}
