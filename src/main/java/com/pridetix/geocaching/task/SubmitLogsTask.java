package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.CreateFieldNoteRequest;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.database.SystemDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Souvenir;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheLog;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.model.PendingLog;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * <p>
 * SubmitLogTask uploads the given logs to the server
 * </p>
 */
public class SubmitLogsTask extends AsyncTask<Object, Object, Integer> {

    /**
     * Number of logs successfully submitted.
     */
    private int submittedCount;

    /**
     * Favorite state read back after uploading a log that adds the geocache
     * to favorites.
     */
    private boolean success = true;

    /**
     * Items returned by the server for the uploaded logs.
     */
    private List<Souvenir> syncedItems;

    /**
     * Logs to be uploaded
     */
    private List<PendingLog> logs;

    /**
     * <p>
     * creates a SubmitLogTask to upload the specified logs.
     * </p>
     * 
     * @param logList The pending logs to send.
     */
    public SubmitLogsTask(List<PendingLog> logList) {
        // Null is rejected with IllegalArgumentException and an empty list with RuntimeException,
        // so doInBackground always has at least one log to count against.
        if (logList == null) {
            throw new IllegalArgumentException("logList is null");
        }
        if (logList.isEmpty()) {
            throw new RuntimeException("logList is empty");
        }
        this.logs = logList;
        this.syncedItems = new LinkedList<Souvenir>();
    }

    /**
     * Uploads one pending log. Returns false only when an IOException is thrown. The pending log
     * is deleted only when buildUrl() returns true.
     */
    private boolean uploadLog(String token, PendingLog log) {
        boolean complete = true;
        GeocacheDatabase db = new GeocacheDatabase();
        // Trackable logs for the same geocache go first, and get() blocks this thread until that
        // sync ends. An interrupted or failed wait is only printed, and the upload still goes
        // ahead.
        List<PendingTrackableLog> trackableLogs = db.getPendingLogsForGeocache(log.getGeocacheCode());
        if (!trackableLogs.isEmpty()) {
            GeocacheLogSyncTask syncTask = new GeocacheLogSyncTask(trackableLogs);
            syncTask.execute();

            try {
                int code = syncTask.get();
                if (0 == code) {
                    // Marking trackables state as stale.
                    CurrentUser.markTrackablesStale();
                }
            }
            catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            catch (ExecutionException e) {
                e.printStackTrace();
            }
        }

        try {
            boolean sent = false;
            CreateFieldNoteRequest request = new CreateFieldNoteRequest(token, log);
            if (request.buildUrl()) {
                sent = true;

                GeocacheLog sentLog = request.getLog();
                if (sentLog != null) {

                    CurrentUser.setFindCount(sentLog.getFinder().getFindCount());

                    // The log was added; store it locally so everything
                    // stays in sync.
                    GeocacheDatabase db2 = new GeocacheDatabase();
                    db2.saveSentLog(sentLog, String.format("%s (%s)", log.getGeocacheName(), log.getGeocacheCode()));

                    SingleGeocacheLoader gcTask = new SingleGeocacheLoader(log.getGeocacheCode());
                    // Reload the geocache so the "favorite" marker is up to
                    // date immediately.
                    if (gcTask.fetchCaches() == 0) {
                        Geocache geocache = gcTask.getGeocache();
                        GeocacheStore.update(geocache);
                        // A geocache already stored in the default database is updated there;
                        // otherwise it is written to the Cache database.
                        if (db2.hasGeocache(geocache.getCacheCode())) {
                            db2.saveGeocache(geocache);
                        }
                        else {
                            GeocacheDatabase cacheDb = new GeocacheDatabase(DatabaseLocation.Cache);
                            cacheDb.saveGeocache(geocache);
                        }

                        // Only logs that add to favorites overwrite success, so with several such
                        // logs the last one decides the result.
                        if (log.isAddToFavorites()) {
                            success = geocache.isFavorite();
                        }
                    }
                }

                // Souvenirs from every log are gathered here and written once after the loop.
                this.syncedItems.addAll(request.getSouvenirs());
            }

            // A log the server did not accept stays in the pending table.
            if (sent) {
                db.deletePendingLog(log.getGeocacheCode());
            }

        }
        catch (IOException e) {
            Log.e(this.getClass().getName(), "IO exception");
            complete = false;
        }

        return complete;
    }

    /**
     * <p>
     * Returns the logs being processed by this task.
     * </p>
     * 
     * @return a List.
     */
    public final List<PendingLog> getLogs() {
        return this.logs;
    }

    /**
     * <p>
     * Returns the favorite state read back after uploading a log that adds
     * the geocache to favorites, or true if there was no such log.
     * </p>
     * 
     * @return true or false
     */
    public final Boolean getSuccess() {
        return this.success;
    }

    /**
     * Returns -2 for a guest, -3 without network, 0 when every log uploaded, -4 when none did and
     * -5 for a partial run; for example, 2 of 3 logs gives -5.
     */
    @Override
    protected Integer doInBackground(Object... params) {

        if (CurrentUser.isGuestUser()) {
            Log.e(getClass().getName(), "Cannot use this method as an anonymous user.");
            return -2;
        }

        if (!NetUtils.isNetworkAvailable()) {
            Log.w(getClass().getName(), "No network detected.");
            return -3;
        }

        submittedCount = 0;

        String token = CurrentUser.getOAuthToken();
        for (PendingLog log : logs) {
            if(uploadLog(token, log)) {
                submittedCount++;
            }
        }

        // Souvenirs are written to both SystemDatabase and GeocacheDatabase, and only when at
        // least one was returned.
        if (!this.syncedItems.isEmpty()) {
            {
                new SystemDatabase();
                SystemDatabase.saveSouvenirs(this.syncedItems);
            }
            {
                GeocacheDatabase db = new GeocacheDatabase();
                db.saveSouvenirs(this.syncedItems);
            }
        }

        if(submittedCount == logs.size()) {
            return 0;
        } else if(submittedCount == 0) {
            return -4;
        } else {
            return -5;
        }
    }
}
