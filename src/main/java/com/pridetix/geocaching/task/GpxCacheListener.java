/*
 * For each cache the GPX parser reports, saves it to the default database and adds its code to the
 * group named by the parse task's listName.
 */
package com.pridetix.geocaching.task;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.gpx.WaypointListener;
import com.pridetix.geocaching.model.Geocache;

final class GpxCacheListener implements WaypointListener {
	final GpxParseTask task;

	GpxCacheListener(GpxParseTask parseTask) {
		task = parseTask;
	}

	@Override
	public final void onCacheParsed(final Geocache geocache) {
		GeocacheDatabase cacheDatabase = new GeocacheDatabase();

		cacheDatabase.saveGeocache(geocache);
		cacheDatabase.saveGeocacheGroup(geocache.getCacheCode(), task.listName);
	}
}
