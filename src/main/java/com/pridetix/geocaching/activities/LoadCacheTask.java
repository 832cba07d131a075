package com.pridetix.geocaching.activities;

import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.DialogTask;

/**
 * Loads data from a local database for a geocache.
 */
final class LoadCacheTask extends DialogTask {
  /**
   * The activity to which the task is attached.
   */
  final GeocacheViewActivity activity;
  private Geocache cache;
  /**
   * Chosen by the caller; work() reads only from this database.
   */
  private DatabaseLocation databaseLocation;

  /**
   * Creates the task with the context. The DatabaseLocation tells the task which database
   * the geocache is read from.
   */
  public LoadCacheTask(GeocacheViewActivity context, DatabaseLocation databaseLocation) {
    super(context);
    this.activity = context;
    this.databaseLocation = databaseLocation;
  }

  /**
   * Pull cache data from the local database given at construction.
   */
  @Override
  public final void work() {

    GeocacheDatabase gcdb = new GeocacheDatabase(databaseLocation);
    // The full geocache (true): false gives only the light columns, without descriptions.
    cache = gcdb.getGeocache(activity.cache.getCacheCode(), true);
  }

  /**
   * Gets the cache that was just loaded from the database.
   */
  public final Geocache getCache() {
    return cache;
  }
}
