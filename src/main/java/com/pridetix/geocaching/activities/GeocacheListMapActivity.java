/*
 * Plots the non-archived caches from the shared GeocacheStore on a map and lets the user search
 * again at the map centre or extend the current search. onCreate copies the filtered caches into
 * its own list, builds the overlays from it and zooms to fit them plus the user's location. Both
 * menu searches run as background tasks built with this activity, and SearchArgs, taken from the
 * intent or the saved state, decides whether extending is offered.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.Overlay;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.overlay.GeocacheMapOverlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GeocacheListMapActivity extends MapActivity {
    List<Geocache> geocaches;
    protected GeocacheMapOverlay mapOverlay;
    String searchArgs;

    public static void start(Activity callingActivity, String searchArgs) {
        Intent intent = new Intent(callingActivity, GeocacheListMapActivity.class);

        intent.putExtra("SearchArgs", searchArgs);

        callingActivity.startActivity(intent);
    }

    /**
     * Returns a new list holding only the caches whose isArchived is false, in their original
     * order; the input list is not changed.
     */
    static List<Geocache> filterNotFound(List<Geocache> caches) {
        List<Geocache> result = new ArrayList<Geocache>(caches.size());

        for (Geocache cache : caches) {
            if (!cache.isArchived()) {
                result.add(cache);
            }
        }

        return result;
    }

    /**
     * Overlays are recreated because the cache overlay is built around the current geocaches list,
     * which the map search replaces; the location overlay is added first so the cache markers are
     * drawn above it.
     */
    final void rebuildOverlays() {
        List<Overlay> mapOverlays = mapView.getOverlays();

        mapOverlays.clear();

        mapOverlay = new GeocacheMapOverlay(this, geocaches, new GeocacheMapSelectListener(this), new MapOpenCacheClickListener(this));

        mapOverlays.add(locationOverlay);
        mapOverlays.add(mapOverlay);
    }

    /**
     * Points the zoom must fit: the user's location when known, then every cache coordinate; with
     * no location and no caches the result is empty.
     */
    @Override
    protected final Collection<GeoCoordinate> getCaches() {
        Collection<GeoCoordinate> coords = new ArrayList<GeoCoordinate>();

        if (myLocation != null) {
            coords.add(myLocation);
        }

        for (Geocache cache : geocaches) {
            coords.add(cache.getCoordinate());
        }

        return coords;
    }

    /**
     * Clears the cache overlay's selection before the base class resets the route.
     */
    @Override
    protected final void clearRoute() {
        mapOverlay.clearSelection();

        super.clearRoute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On recreation the saved state is used, since onSaveInstanceState stores SearchArgs
        // there; otherwise the intent built by start supplies it.
        Bundle state = savedInstanceState != null ? savedInstanceState : getIntent().getExtras();

        geocaches = new ArrayList<Geocache>(GeocacheStore.getAll().size());
        geocaches.addAll(filterNotFound(GeocacheStore.getAll()));

        searchArgs = state.getString("SearchArgs");

        // The map still opens when no cache survives the filter; the toast only explains the empty
        // map.
        if (geocaches.isEmpty()) {
            Toast.makeText(this, R.string.info_no_geocaches_to_display, Toast.LENGTH_LONG).show();
        }

        rebuildOverlays();

        setFollowMyLocation(true);

        zoomToCaches(getCaches(), myLocation);

        clearCache();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.geocache_list_map_activity, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;

        switch (menuItem.getItemId()) {
            case R.id.menuitemSearchOnMap: {
                // Empties the shown caches and rebuilds the overlays so the map is cleared before
                // the new search runs.
                geocaches = new ArrayList<Geocache>();

                rebuildOverlays();

                GeoPoint mapCenter = mapView.getMapCenter();
                // Map points hold micro-degrees, so dividing by 1E6 gives degrees; for example
                // 52370216 becomes 52.370216.
                double longitude = mapCenter.getLongitudeE6() / 1E06;
                double latitude = mapCenter.getLatitudeE6() / 1E06;

                new MapLocationSearchTask(this, latitude, longitude).execute();
                break;
            }
            case R.id.menuitemExtendSearchOnMap: {
                // The task is given the number of caches currently shown.
                new MapSearchTask(this, geocaches.size()).execute();
                break;
            }
            default:
                result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Extending needs the original request, so the item is shown only when SearchArgs is
        // non-null.
        menu.findItem(R.id.menuitemExtendSearchOnMap).setVisible(searchArgs != null);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("SearchArgs", searchArgs);
    }
}
