/*
 * Fetches one page of geocaches for a search type on a background thread, using the current user's
 * OAuth token. doInBackground returns the Integer status from fetchGeocaches and keeps the list
 * for getGeocaches on success. The status is 0 on success, -2 with no token, -7 on IOException,
 * and otherwise the request's own status code.
 */
package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.GetMoreGeocachesRequest;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.IOException;
import java.util.List;

/**
 * Loads geocaches of the given search type with the current user's access token.
 */
public class GeocacheFetchTask extends AsyncTask {

    private int searchType;
    private int pageSize;
    private List<Geocache> geocaches;

    public GeocacheFetchTask(int searchType) {
        this.searchType = searchType;
        // Every fetch asks for 20 geocaches per page.
        this.pageSize = 20;
    }

    private Integer fetchGeocaches() {
        int statusCode;

        String accessToken = CurrentUser.getOAuthToken();
        // A token that HtmlUtils.isNotEmpty rejects stops the task before any request is built.
        if (!HtmlUtils.isNotEmpty(accessToken)) {
            Log.e(getClass().getName(), "Invalid access token");
            statusCode = -2;
        } else {
            GetMoreGeocachesRequest r = new GetMoreGeocachesRequest(accessToken, searchType,
                    pageSize);
            try {
                if (r.buildUrl()) {
                    // geocaches stays null unless buildUrl succeeds.
                    geocaches = r.getGeocaches();
                    statusCode = 0;
                } else {
                    statusCode = r.getStatusCode();
                }
            } catch (IOException e) {
                Log.e(getClass().getName(), "IO exception");
                statusCode = -7;
            }
        }
        return statusCode;
    }

    public final List<Geocache> getGeocaches() {
        return geocaches;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return fetchGeocaches();
    }
}
