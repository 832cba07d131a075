/*
 * Counts the stored logs and trackables of the viewed cache and writes both counts into the cache
 * view's text rows. work fills the two count fields and onPostExecute reads them, so both still
 * hold zero if onPostExecute runs before work has set them.
 */
package com.pridetix.geocaching.activities;

import android.content.Context;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.DialogTask;

final class LogsInventoryLoadTask extends DialogTask {

  final GeocacheViewActivity activity;

  private int recentLogCount;
  private int inventoryCount;

  LogsInventoryLoadTask(GeocacheViewActivity activity, Context context) {
    super(context);
    this.activity = activity;
  }

  @Override
  public void work() {
    final String cacheCode = activity.cache.getCacheCode();

    GeocacheDatabase database = new GeocacheDatabase();
    // Uses the default database when it holds the cache and the one at DatabaseLocation.Cache
    // otherwise; both counts come from whichever database is picked.
    if (!database.hasGeocache(cacheCode)) {
      database = new GeocacheDatabase(DatabaseLocation.Cache);
    }

    recentLogCount = database.countGeocacheLogs(activity.cache.getCacheCode());
    inventoryCount = database.countTrackables(activity.cache.getCacheCode());
  }

  @Override
  protected void onPostExecute(Object result) {
    super.onPostExecute(result);

    // Each count is formatted into its string resource; for example, 3 logs puts "3" into the
    // recent logs text.
    String logsText =
        activity.getString(R.string.GeocacheViewActivity_recent_logs_S,
            String.valueOf(recentLogCount));
    activity.findTextView(R.id.LogsText).setText(logsText);

    String inventoryText =
        activity.getString(R.string.GeocacheViewActivity_inventory_S,
            Integer.toString(inventoryCount));
    activity.findTextView(R.id.InventoryText).setText(inventoryText);

  }

}
