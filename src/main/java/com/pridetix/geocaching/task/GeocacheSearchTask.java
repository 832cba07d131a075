/*
 * Builds a geocache search request, lets callers narrow it through setters, and runs it on a
 * background thread, keeping the matching geocaches. The constructors create the request from the
 * user's OAuth token, either fresh or parsed from a saved JSON spec. The setters forward to that
 * request, so they may only be called when a token existed at construction. doInBackground reaches
 * fetchCaches through run, which applies the details flag and page size, optionally waits for a
 * connection and the current location, then executes the request and maps the outcome to a status
 * code.
 */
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
    private final int radiusMeters;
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
        // Fixed search radius in metres used by setLocation: 16000 gives a 16 km circle around the
        // point.
        radiusMeters = 16000;
        pageSize = 20;
        // NaN marks "no location yet", so getLocation returns a NaN coordinate until setLocation
        // is called.
        latitude = Double.NaN;
        longitude = Double.NaN;
        maxResults = 20;
        requireLogin = false;
        request = null;
        // Leaves request null when there is no usable token.
        initRequest(null);
    }

    public GeocacheSearchTask(JSONObject cache_search) {
        radiusMeters = 16000;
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
                // The saved spec is parsed without the current token being passed in.
                request = SearchForGeocachesRequest.parse(spec);
            }
        }
    }

    /**
     * Ignores its arguments; doInBackground calls it with none.
     */
    protected Integer run(Void... unused) {
        return fetchCaches();
    }

    /**
     * Sets the request's difficulty range.
     */
    public final void setDifficultyRange(double min, double max) {
        request.setDifficultyRange(min, max);
    }

    /**
     * Each call adds a container size id; earlier ids are kept.
     */
    public final void addContainerSizeId(int sizeId) {
        request.addContainerSizeId(sizeId);
    }

    /**
     * Each call adds a cache type id; earlier ids are kept.
     */
    public final void addCacheTypeId(long typeId) {
        request.addCacheTypeId(typeId);
    }

    public final void setLocation(GeoCoordinate location) {

        if (location == null) {
            throw new NullPointerException();
        }

        latitude = location.getLatitude();
        longitude = location.getLongitude();
        // The radius is always radiusMeters; callers cannot choose it.
        request.setPointRadius(location, radiusMeters);
    }

    public final void setArchived(Boolean archived) {
        request.setArchived(archived);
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
                    // With requireAuth, a failed wait ends the fetch with -8 before the request is
                    // touched. On success the search is re-centred on the device's current
                    // coordinate.
                    if (ConnectionWaiter.waitForConnection()) {
                        setLocation(LocationTracker.getCurrentCoordinate());
                    } else {
                        return -8;
                    }
                }
                request.setLite(includeDetails);
                // maxResults is 20 from both constructors and nothing here changes it, so each
                // page asks for at most 20.
                request.setMaxPerPage(maxResults);
                if (request.buildUrl()) {
                    geocaches = request.getGeocaches();
                    statusCode = 0;
                } else if (request.getStatusCode() == 2) {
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

    public final void setTerrainRange(double min, double max) {
        request.setTerrainRange(min, max);
    }

    public final void setAvailable(Boolean available) {
        request.setAvailable(available);
    }

    public final void setGeocacheName(String name) {
        request.setGeocacheName(name);
    }

    public final List<Geocache> getGeocaches() {
        return geocaches;
    }

    public final void addNotFoundByUser(String userName) {
        request.addNotFoundByUser(userName);
    }

    /**
     * Builds a new object on each call from the stored latitude and longitude.
     */
    public final GeoCoordinate getLocation() {
        return new GeoCoordinate(latitude, longitude);
    }

    public final void addNotHiddenByUser(String userName) {
        request.addNotHiddenByUser(userName);
    }

    public final void enableDetails() {
        // Read by fetchCaches, which passes it to request.setLite.
        includeDetails = true;
    }

    /**
     * Adds a cache code. Null is rejected before request is touched.
     */
    public final void addCacheCode(String geocacheCode) {
        if (geocacheCode == null) {
            throw new NullPointerException();
        } else {
            request.addCacheCode(geocacheCode);
            return;
        }
    }

    public final void requireAuth() {
        requireLogin = true;
    }

    public final void setQuery(String query) {
        // Only stored for getQuery; the request does not see it.
        this.query = query;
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

    public final void clearPremiumFilter() {
        request.setPremium(null);
    }

}
