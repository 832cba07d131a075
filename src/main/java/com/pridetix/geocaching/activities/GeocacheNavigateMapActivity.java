/*
 * Shows a map for navigating to one geocache or to one of its waypoints, with a direction line to
 * the current target. startNavigation packs the cache into the intent and records the target's id;
 * onCreate rebuilds the cache, merges its additional waypoints with those stored in the database,
 * stacks the overlays and picks the initial target. navigateTo sets the target field, the end of
 * the route line and the shown marker. Removing a waypoint goes through a confirmation dialog
 * whose message is filled in from a bundle written with putWaypointName.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.google.android.maps.Overlay;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.callbacks.CoordinateSource;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.dialog.WaypointCreateDialog;
import com.pridetix.geocaching.dialog.WaypointCreateListener;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.Waypoint;
import com.pridetix.geocaching.overlay.CacheMarkerOverlay;
import com.pridetix.geocaching.overlay.DirectionLineOverlay;
import com.pridetix.geocaching.overlay.GeocacheMapOverlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

public class GeocacheNavigateMapActivity extends MapActivity {
    Geocache geocache;
    CoordinateSource target;
    SortedSet<Waypoint> waypoints;
    private DirectionLineOverlay routeOverlay;
    protected GeocacheMapOverlay mapOverlay;
    CacheMarkerOverlay waypointOverlay;

    private String targetId;

    private final WaypointCreateListener addWaypointListener = new NavigateWaypointAddListener(this);
    private final View.OnClickListener clickListener = new RemoveWaypointClickListener(this);

    /* static methods */
    static void putWaypointName(Bundle bundle, String waypointName) {
        // Writes the key that onPrepareDialog reads to format the remove-waypoint message.
        bundle.putString("waypoint", waypointName);
    }

    public static void start(Activity callingActivity, Geocache geocache) {
        // Uses the cache itself as the target.
        startNavigation(callingActivity, geocache, geocache);
    }

    /**
     * TargetId holds the cache code for a Geocache target or the guid for a Waypoint; any other
     * CoordinateSource leaves it unset, and selectInitialTarget then falls back to the cache.
     */
    public static void startNavigation(Activity callingActivity, Geocache geocache, CoordinateSource target) {
        if (callingActivity == null) {
            throw new NullPointerException("callingActivity is null");
        }

        if (geocache == null) {
            throw new NullPointerException("geocache is null");
        }

        if (target == null) {
            throw new NullPointerException("target is null");
        }

        Intent intent = new Intent(callingActivity, GeocacheNavigateMapActivity.class);

        intent.putExtra("Geocache", geocache.writeToBundle());

        if (target instanceof Geocache) {
            intent.putExtra("TargetId", ((Geocache) target).getCacheCode());
        }

        if (target instanceof Waypoint) {
            intent.putExtra("TargetId", ((Waypoint) target).getGuid());
        }

        callingActivity.startActivity(intent);
    }

    private void selectInitialTarget() {
        // Takes the first waypoint in the set's order whose guid equals targetId; a null targetId
        // or a cache code matches none, so the cache becomes the target.
        for (Waypoint waypoint : waypoints) {
            if (waypoint.getGuid().equals(targetId)) {
                navigateTo(waypoint);

                return;
            }
        }

        navigateTo(geocache);
    }

    /**
     * Points the zoom must fit: waypoints whose isAtOrigin is true are skipped, and the cache
     * coordinate is always added last, so the collection is never empty.
     */
    @Override
    protected final Collection<GeoCoordinate> getCaches() {
        Collection<GeoCoordinate> coords = new ArrayList<GeoCoordinate>();

        for (Waypoint waypoint : waypoints) {
            if (!waypoint.isAtOrigin()) {
                coords.add(waypoint.getCoordinate());
            }
        }

        coords.add(geocache.getCoordinate());

        return coords;
    }

    /**
     * The target must be this exact geocache object or a Waypoint, because anything else is cast
     * to Waypoint to get its display name.
     */
    protected final void navigateTo(CoordinateSource target) {
        this.target = target;

        GeoCoordinate location = target.getCoordinate();
        String displayName = target == geocache ? geocache.getName() : ((Waypoint) target).getDisplayName();

        routeOverlay.setCacheLocation(location);
        showCache(displayName, location);
    }

    @Override
    protected final void showCache(String displayName, GeoCoordinate location) {
        // Keeps the end of the route line in step with whichever location is shown.
        routeOverlay.setCacheLocation(location);

        super.showCache(displayName, location);
    }

    /**
     * Clears the selection on both overlays and hides the waypoint info before the base class
     * resets the route; onResume depends on this.
     */
    @Override
    protected final void clearRoute() {
        mapOverlay.clearSelection();

        waypointOverlay.hideInfo();

        super.clearRoute();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // MapActivity.onCreate copies the title into the custom title bar, so it is set first.
        setTitle(R.string.NavigateMapActivity_title);
        super.onCreate(savedInstanceState);

        Bundle extras = getIntent().getExtras();
        Bundle geocacheBundle = extras.getBundle("Geocache");

        targetId = extras.getString("TargetId");

        // The cache arrives as a bundle and is rebuilt here, so this activity works on its own
        // object rather than on the shared store.
        geocache = Geocache.createFromBundle(geocacheBundle);

        // A TreeSet keeps the waypoints in their natural ordering and stores entries that compare
        // equal only once, which covers waypoints found both on the cache and in the database.
        waypoints = new TreeSet<Waypoint>();

        waypoints.addAll(geocache.getAdditionalWaypoints());
        waypoints.addAll(new GeocacheDatabase().getWaypoints(geocache.getCacheCode()));

        List<Overlay> mapOverlays = mapView.getOverlays();

        // Overlays are added from bottom to top: route line, user location, cache, then waypoints,
        // so the waypoints are drawn above the rest.
        mapOverlays.clear();

        routeOverlay = new DirectionLineOverlay();
        mapOverlay = new GeocacheMapOverlay(this, geocache, new NavigateRefreshListener(this));
        waypointOverlay = new CacheMarkerOverlay(this, waypoints, new NavigateRecalculateClickListener(this), clickListener);

        mapOverlays.add(routeOverlay);
        mapOverlays.add(locationOverlay);
        mapOverlays.add(mapOverlay);
        mapOverlays.add(waypointOverlay);

        // Runs after the overlays and the waypoint set exist, because navigateTo uses
        // routeOverlay.
        selectInitialTarget();

        setFollowMyLocation(true);

        zoomToCaches(getCaches(), myLocation);
    }

    @Override
    protected Dialog onCreateDialog(int id, Bundle args) {
        Dialog dialog;

        switch (id) {
            case R.string.NavigateMapActivity_remove_waypoint_fmt:
                // An empty message is set so the dialog has a message area that onPrepareDialog
                // can fill with the waypoint name each time it is shown.
                dialog = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, new RemoveWaypointConfirmListener(this)).setNegativeButton(R.string.cancel, null).setMessage("").create();
                break;
            default:
                dialog = super.onCreateDialog(id, args);
        }

        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.geocache_navigate_map_activity, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean result = true;

        switch (menuItem.getItemId()) {
            case R.id.menuitemCompass: {
                // The compass receives the current target, and this map is finished so that going
                // back skips it.
                CompassActivity.start(this, geocache, target);

                finish();
                break;
            }
            case R.id.menuitemAddWaypoint: {
                WaypointCreateDialog dialog = new WaypointCreateDialog(this);

                dialog.setListener(addWaypointListener);
                dialog.show();
                break;
            }
            default:
                result = super.onOptionsItemSelected(menuItem);
        }

        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Created dialogs are reused, so the waypoint name from the args bundle is formatted into the
     * message here every time the dialog is shown.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog, Bundle args) {
        switch (id) {
            case R.string.NavigateMapActivity_remove_waypoint_fmt:
                ((AlertDialog) dialog).setMessage(getString(id, args.getString("waypoint")));

                break;
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Drops any selection and info popup left from before the pause, then forces the map to
        // redraw.
        clearRoute();

        mapView.invalidate();
    }
}
