/*
 * Uploads pending trackable logs in list order and updates the local databases as each one is
 * accepted. syncLogs stops early for a guest user (-2) or when there is no network (-3), then
 * sends one CreateTrackableLogRequest per log with the same OAuth token. An accepted log is
 * deleted from the pending table. For log types 19 and 13, the trackable is also removed from the
 * geocache in both the default and the Cache database. SubmitLogsTask runs this task and waits on
 * it before it uploads a geocache's own log.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.CreateTrackableLogRequest;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.settings.DatabaseLocation;

import java.io.IOException;
import java.util.List;

public class GeocacheLogSyncTask extends AsyncTask<Object, Object, Integer> {

    private List<PendingTrackableLog> logs;

    public GeocacheLogSyncTask(List<PendingTrackableLog> logList) {
        this.logs = logList;
    }

    /**
     * Returns -2 for a guest, -3 without network, the server's status code when a log is rejected, -6 when
     * com.google.a.a.e is caught and -7 on an IOException.
     */
    private Integer syncLogs() {
        if (CurrentUser.isGuestUser()) {
            Log.e(GeocacheLogSyncTask.class.getName(), "Cannot use this method as an anonymous user.");
            return -2;
        }

        if (!NetUtils.isNetworkAvailable()) {
            Log.w(GeocacheLogSyncTask.class.getName(), "No network detected.");
            return -3;
        }

        String token = CurrentUser.getOAuthToken();

        // This stays 0 when every log is accepted or the list is empty.
        Integer statusCode = 0;

        try {
            // A single default-location database handles the pending-log deletions for the whole
            // batch.
            GeocacheDatabase db = new GeocacheDatabase();
            for (PendingTrackableLog log : logs) {
                CreateTrackableLogRequest request = new CreateTrackableLogRequest(token, log.getGeocacheCode(), log.getTravelBugCode(), log.getTrackingNumber(),
                        log.getDateLogged(), log.getNote(), log.getLogTypeId());
                if (request.buildUrl()) {
                    db.deletePendingTrackableLog(log.getGeocacheCode(), log.getTravelBugCode(), log.getLogTypeId());
                    if(log.getLogTypeId() == 19L || log.getLogTypeId() == 13L) {
                        // These log types take the trackable out of the geocache.
                        db.removeTrackableFromGeocache(log.getGeocacheCode(), log.getTravelBugCode());
                        // The Cache-location database is updated too, so both stores agree that
                        // the trackable has left.
                        new GeocacheDatabase(DatabaseLocation.Cache).removeTrackableFromGeocache(log.getGeocacheCode(), log.getTravelBugCode());
                    }
                }
                else {
                    // The rejected log's server code becomes the method's result.
                    statusCode = request.getStatusCode();
                    int code = request.getStatusCode();
                    // For server codes 38 and 40, the pending log is still removed locally even
                    // though buildUrl() failed.
                    if (code == 38 || code == 40) {
                        db.deletePendingTrackableLog(log.getGeocacheCode(), log.getTravelBugCode(), log.getLogTypeId());
                    }
                    // The loop stops at the first rejection. For example, if the second of three
                    // logs is rejected, the first is already deleted, the third stays pending, and
                    // the second's code is returned.
                    break;
                }
            }
        }
        catch (com.google.a.a.e e) {
            Log.e(GeocacheLogSyncTask.class.getName(), "Request came back as non-json!");
            // An exception also ends the loop, and logs accepted before it stay deleted.
            statusCode = -6;
        }
        catch (IOException e) {
            Log.e(GeocacheLogSyncTask.class.getName(), "IO exception");
            statusCode = -7;
        }

        return statusCode;
    }

    public final List<PendingTrackableLog> getLogs() {
        return logs;
    }

    @Override
    protected Integer doInBackground(Object... arg0) {
        return syncLogs();
    }
}
