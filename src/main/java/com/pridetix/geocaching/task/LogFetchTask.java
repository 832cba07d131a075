/*
 * Fetches up to a given number of logs for one trackable code on a background thread, using the
 * current user's OAuth token. doInBackground returns the status: -3 without a network, -7 on
 * IOException, and 0 otherwise.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.GetTrackableLogsRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.TrackableLog;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;
import java.util.List;

public class LogFetchTask extends AsyncTask {

    private String tbCode;
    private int logCount;
    private int pageSize;
    private List<TrackableLog> logs;

    public LogFetchTask(String tBCode, int logCount) {
        if (tBCode == null) {
            throw new NullPointerException("tBCode is null");
        } else {
            this.tbCode = tBCode;
            this.logCount = logCount;
            // Page size sent along with logCount, fixed at 20.
            pageSize = 20;
            // getLogs returns this shared empty list, not null, until a fetch replaces it.
            logs = TrackableLog.EMPTY_LIST;
            return;
        }
    }

    private Integer fetchLogs() {
        if (!NetUtils.isNetworkAvailable()) {
            Log.e(getClass().getName(), "No network connection");
            return -3;
        } else {
            // The token is passed on as it is, with no emptiness check.
            String accessToken = CurrentUser.getOAuthToken();
            GetTrackableLogsRequest req = new GetTrackableLogsRequest(accessToken, tbCode, logCount,
                    pageSize);

            try {
                if (req.buildUrl()) {
                    logs = req.getTrackableLogs();
                }
                return 0;
            } catch (IOException e) {
                Log.e(LogFetchTask.class.getName(), "IO exception");
            }
            return -7;

        }
    }

    public final List<TrackableLog> getLogs() {
        return logs;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return fetchLogs();
    }
}
