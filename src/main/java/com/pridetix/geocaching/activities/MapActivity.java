/*
 * Shows a Google map with the user's position and an optional selected cache, whose name and
 * distance appear in two labels over the map. onCreate builds the custom title bar and binds the
 * map's touch listener and the LocationTracker callback to this activity. onPause and onResume
 * stop and restart both the tracker and the location overlay. showCache and clearCache drive the
 * labels through showDistance, which also records the cache in selectedCache so onResume can
 * redraw its distance. followMyLocation is set by the My Location menu item and cleared whenever a
 * cache is shown.
 */
package com.pridetix.geocaching.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapController;
import com.google.android.maps.Overlay;
import com.pridetix.geocaching.R;
import com.pridetix.geocaching.dialog.DialogFactory;
import com.pridetix.geocaching.geometry.MapBounds;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.Distance;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.overlay.LocationOverlay;
import com.pridetix.geocaching.views.CustomMapView;

import java.util.Collection;

public class MapActivity extends com.google.android.maps.MapActivity {

	protected Overlay locationOverlay;
	
	protected GeoCoordinate myLocation;

	protected CustomMapView mapView;

	private LocationTracker locationTracker;

	GeoCoordinate selectedCache;
	
	// not a static
	boolean followMyLocation;

	private Distance distance;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A custom title must be requested before setContentView, or Android throws; setFeatureInt
		// then installs the title layout after the content is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

		setContentView(R.layout.mapview);
		
		final Window window = this.getWindow();

		final int layoutResourceId = R.layout.custom_titlebar;

		window.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, layoutResourceId);
		
		// titlebarTxt lives in the custom title layout, so it can only be found once setFeatureInt
		// has run.
		final TextView title = (TextView) findViewById(R.id.titlebarTxt);
        title.setText(getTitle());

		mapView = (CustomMapView) findViewById(R.id.mapview);
		mapView.setTouchListener(new MapTouchListener(this));
		mapView.setBuiltInZoomControls(true);

		locationTracker = new LocationTracker(this, 1000);
		locationTracker.setListener(new MapLocationCallback(this));
		// The starting position comes from the tracker's static current coordinate; it is later
		// used as the origin of every Distance.
		myLocation = LocationTracker.getCurrentCoordinate();

		locationOverlay = new LocationOverlay(this, mapView);
		
	}

	@Override
	public void onPause() {
		super.onPause();
		locationTracker.stopUpdates(this);
		try 
		{
			// The field is a plain Overlay, so the cast can fail for another overlay type; the
			// exception is ignored, and tracker updates have already been stopped above.
			final LocationOverlay currentOverlay = (LocationOverlay) locationOverlay;
			if (currentOverlay != null)
			{
				currentOverlay.disableMyLocation();
			}
		} 
		catch (final ClassCastException e) 
		{ 
			
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try 
		{
			final LocationOverlay currentOverlay = (LocationOverlay) locationOverlay;
			if (currentOverlay != null)
			{
				currentOverlay.enableMyLocation();
			}
		} 
		catch (final ClassCastException e) 
		{  
			
		}

		locationTracker.startUpdates(this);

		// Recomputes the label from the stored cache and the current myLocation; a null
		// selectedCache hides it instead.
		showDistance(selectedCache);
		((TextView)this.findViewById(R.id.textCacheDistance)).invalidate();

	}

	/**
	 * Returns null here; callers must not iterate it unless a subclass overrides it.
	 */
	protected Collection<GeoCoordinate> getCaches() {
		return null;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		final Intent in;
		switch (item.getItemId()) {
		case R.id.menuitemSearch:
			in = new Intent(this, DashboardActivity.class);
			startActivity(in);
			// Each navigation item finishes this map, so Back from the new screen does not return
			// here.
			finish();
			return true;
		case R.id.menuitemSettings:
			in = new Intent(this, SettingsActivity.class);
			startActivity(in);
			finish();
			return true;
		case R.id.menuitemHelp:
			in = new Intent(this, HelpActivity.class);
			startActivity(in);
			finish();
			return true;
		case R.id.menuitemMapMode:
			// The id 1 matches the map-mode case in onCreateDialog.
			showDialog(1);
			return true;
		case R.id.menuitemMyLocation:
			// Re-enables following before recentring, undoing the reset done by showCache.
			followMyLocation = true;
			centerOn(myLocation);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected void showCache(final String cacheName, final GeoCoordinate location) {
		showDistance(location);
		showCacheName(cacheName);
		// Selecting a cache stops following the user's position, so the map stays on the cache.
		followMyLocation = false;
		mapView.postInvalidate();
	}
	
	private void showCacheName(final String name) {
		final TextView nameView = (TextView) findViewById(R.id.textCacheName);
		if (name != null) {
			nameView.setText(name);
			nameView.setVisibility(View.VISIBLE);
		} else {
			nameView.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	protected Dialog onCreateDialog(final int id) 
	{
		Dialog dialog;
		
		switch (id) {
		
		// Android calls this only the first time an id is shown and reuses the dialog afterwards,
		// so the listeners are attached once.
		case 1:
			dialog = DialogFactory.createDialog(this, R.layout.map_mode_dialog);
			
			dialog.findViewById(R.id.street).setOnClickListener(
					new StreetModeClickListener(this));

			dialog.findViewById(R.id.satellite).setOnClickListener(
					new SatelliteModeClickListener(this));
			
			break;

		default:
			
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	public final void centerOn(final GeoCoordinate location)
	{
		// GeoPoint takes microdegrees: 52.5 degrees becomes 52500000, and the int cast drops any
		// fraction beyond six decimals.
		mapView.getController().animateTo(new GeoPoint((int) (location.getLatitude() * 1E6),
					(int) (location.getLongitude() * 1E6)));
	}
	
	public final void zoomToCaches(final Collection<GeoCoordinate> caches, final GeoCoordinate myLocation)
	{
		// Builds a bounding box that starts at myLocation and grows to include every cache.
		final MapBounds mapBounds = new MapBounds(myLocation);
		for(final GeoCoordinate cache: caches)
			mapBounds.expandTo(cache);
		
		if(myLocation != null)
			mapBounds.expandTo(myLocation);
		
		// Uses the bounds' own center when it has one, otherwise the midpoint of the corners; for
		// latitudes 52.0 and 53.0 that is 52.5.
		final GeoCoordinate center = 
			mapBounds.center != null ? mapBounds.center : new GeoCoordinate((mapBounds.maxCorner.getLatitude() + mapBounds.minCorner.getLatitude()) / 2, (mapBounds.maxCorner.getLongitude() + mapBounds.minCorner.getLongitude()) / 2);
			

		final MapController mapController = mapView.getController();
		mapController.animateTo(new GeoPoint((int) (center.getLatitude() * 1E6), (int) (center.getLongitude() * 1E6)));
		
		// Spans are padded by 5% so edge markers stay inside the view: a 0.02 degree span becomes
		// 20000 * 1.05 = 21000 microdegrees.
		final int longSpan = (int) (Math.abs(mapBounds.maxCorner.getLongitude() - mapBounds.minCorner.getLongitude()) * 1E6 * 1.05);
		final int latSpan = (int) (Math.abs(mapBounds.maxCorner.getLatitude() - mapBounds.minCorner.getLatitude()) * 1E6 * 1.05);

		// zoomToSpan expects the latitude span first
		mapController.zoomToSpan(latSpan, longSpan);
	}
	
	public final void setFollowMyLocation(final boolean isOrientated)
	{
		this.followMyLocation = isOrientated;
	}

	protected void clearRoute() {
	}

	protected final void showDistance(final GeoCoordinate location) {
		final TextView distanceView = (TextView) findViewById(R.id.textCacheDistance);
		// Stored even when null, which is how clearCache deselects the cache and onResume later
		// hides the label.
		selectedCache = location;
		if (location != null) 
		{
			// The distance uses myLocation as held at this call; it is recalculated only when this
			// method runs again.
			distance = new Distance(myLocation, selectedCache);

			distanceView.setText(distance.toString());
			distanceView.setVisibility(View.VISIBLE);
					
		} 
		else 
		{
			distanceView.setVisibility(View.INVISIBLE);
		}
	}

	protected final void clearCache() {
		showCacheName(null);
		showDistance(null);
	}

	/**
	 * Google's MapActivity requires this; false reports that no route is drawn.
	 */
	protected boolean isRouteDisplayed() {
		return false;
	}
}
