package com.pridetix.geocaching.task;

import android.os.AsyncTask;
import android.util.Log;

import com.pridetix.geocaching.account.SearchForGeocachesRequest;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

/**
 * <p>
 * Searches for geocaches.
 * </p>
 */
public class GeocacheSearchTask extends AsyncTask {
    private final int timeoutMs;
    private final int pageSize;
    private double latitude;
    private double longitude;
    private boolean includeDetails;
    private int maxResults;
    private boolean requireLogin;
    private String query;
    private List<Geocache> geocaches;
    private SearchForGeocachesRequest request;

    public GeocacheSearchTask() {
        timeoutMs = 16000;
        pageSize = 20;
        latitude = Double.NaN;
        longitude = Double.NaN;
        maxResults = 20;
        requireLogin = false;
        request = null;
        // request is built only when an OAuth token is present. Without one it stays null,
        // fetchCaches returns -1, and every setter that touches request cannot be used.
        initRequest(null);
    }

    public GeocacheSearchTask(JSONObject cache_search) {
        timeoutMs = 16000;
        pageSize = 20;
        latitude = Double.NaN;
        longitude = Double.NaN;
        maxResults = 20;
        requireLogin = false;
        request = null;
        initRequest(cache_search);
    }

    private void initRequest(JSONObject spec) {
        String accessToken = CurrentUser.getOAuthToken();
        if (HtmlUtils.isNotEmpty(accessToken)) {
            if (spec == null) {
                request = new SearchForGeocachesRequest(accessToken);
            } else {
                // Given a spec, the request is rebuilt from that JSON rather than from the current
                // token.
                request = SearchForGeocachesRequest.parse(spec);
            }
        }
    }

    protected Integer run(Void... unused) {
        return fetchCaches();
    }

    /**
     * Sets the request's difficulty range.
     */
    public final void setDifficultyRange(double max, double min) {
        request.setDifficultyRange(max, min);
    }

    /**
     * Despite the name, this adds a container size id (setCacheTypeId fills the size criterion).
     */
    public final void setRadius(int radiusMeters) {
        request.setCacheTypeId(radiusMeters);
    }

    /**
     * Each call adds a container type id; earlier ids are kept.
     */
    public final void setCacheId(long n) {
        request.addContainerTypeId(n);
    }

    public final void setLocation(GeoCoordinate location) {

        if (location == null) {
            throw new NullPointerException();
        }

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        request.setPointRadius(location, timeoutMs);
    }

    public final void setIncludeFinds(Boolean enable) {
        request.setArchived(enable);
    }

    /**
     * Returns 0 on success, 2 when the server no longer knows the session, -1 when there is no
     * request or buildUrl fails otherwise, -3 with no network, -6
     * when the reply is not JSON, -7 on IOException, and -8 when the connection wait fails.
     */
    public final int fetchCaches() {
        int statusCode = -1;
        try {
            if (!NetUtils.isNetworkAvailable()) {
                statusCode = -3;
            } else if (request != null) {
                if (requireLogin) {
                    // With login required, the search point is replaced by the tracker's current
                    // coordinate. A failed wait returns before any request setting changes.
                    if (ConnectionWaiter.waitForConnection()) {
                        setLocation(LocationTracker.getCurrentCoordinate());
                    } else {
                        return -8;
                    }
                }
                // includeDetails is false unless enableDetails() ran, so setLite gets false by
                // default.
                request.setLite(includeDetails);
                // maxResults is fixed at 20 by the constructors.
                request.setMaxPerPage(maxResults);
                if (request.buildUrl()) {
                    geocaches = request.getGeocaches();
                    statusCode = 0;
                } else if (request.getStatusCode2() == 2) {
                    statusCode = 2;
                }
            }
        } catch (com.google.a.a.e e) {
            Log.e(getClass().getName(), "Request came back as non-json!");
            statusCode = -6;
        } catch (IOException e) {
            Log.e(getClass().getName(), "IO exception");
            statusCode = -7;
        }
        return statusCode;
    }

    /**
     * Despite the name, this sets the terrain range.
     */
    public final void setBounds(double d, double d1) {
        request.setTerrainRange(d, d1);
    }

    public final void setIncludeOwn(Boolean includeOwn) {
        request.setAvailable(includeOwn);
    }

    public final void setFilter(String filter) {
        request.setGeocacheName(filter);
    }

    public final List<Geocache> getGeocaches() {
        return geocaches;
    }

    public final void setSearchText(String s) {
        request.addNotFoundByUser(s);
    }

    /**
     * Both parts are NaN until setLocation(GeoCoordinate) or a login-required fetch has run.
     */
    public final GeoCoordinate getLocation() {
        return new GeoCoordinate(latitude, longitude);
    }

    public final void setOwner(String s) {
        request.addNotHiddenByUser(s);
    }

    public final void enableDetails() {
        includeDetails = true;
    }

    /**
     * Despite the name, this adds a cache code. Null is rejected before request is touched.
     */
    public final void setSortOrder(String order) {
        if (order == null) {
            throw new NullPointerException();
        } else {
            request.addCacheCode(order);
            return;
        }
    }

    public final void requireAuth() {
        requireLogin = true;
    }

    public final void setQuery(String query1) {
        query = query1;
    }

    public final String getQuery() {
        return query;
    }

    @Override
    protected Object doInBackground(Object aobj[]) {
        return run();
    }

    public final JSONObject getRequestJson() {
        return request.toJson();
    }

    public final void resetFilter() {
        request.setPremium(null);
    }

}
