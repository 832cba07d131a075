/*
 * Shows one geocache's details and keeps the screen in step with the geocache held in
 * GeocacheStore, which acts as the shared state between this screen and whoever starts it.
 * onCreate restores or reads the selected geocache, wires every row to a listener object that
 * receives this activity, and enables or hides rows through updateRows. If the geocache has no
 * descriptions or logs yet, onCreate loads it from a local database or downloads it. Otherwise it
 * starts a background reload. setCache is the path back in: it stores a new geocache and redraws
 * both the details and the rows. onResume redraws from GeocacheStore each time and reloads only on
 * resumes after the first.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.dialog.DialogFactory;
import com.pridetix.geocaching.dialog.GroupChoiceListener;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.location.Bearings;
import com.pridetix.geocaching.location.Distances;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.model.CacheIcons;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.DateConstants;
import com.pridetix.geocaching.model.ContainerType;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.Geocache;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Displays all the details of a geocache. i.e. Name, hint, attributes, place-date, difficulty,
 * terrain.
 */

public class GeocacheViewActivity extends Activity
{
	/**
	 * The geocache on screen. onCreate and onResume read it from GeocacheStore, and setCache
	 * replaces it. Most methods dereference it without a null check.
	 */
	Geocache cache;
	/**
	 * Stays false until the first onResume finishes, so onResume can tell its first run from later
	 * ones.
	 */
	private boolean resumed = false;

	/**
	 * Pads the whole degrees to three digits, so 7 becomes 007.
	 */
	private static final DecimalFormat degreeFormat = new DecimalFormat("000");
	/**
	 * Keeps two integer and three fractional digits, so 5.5 minutes becomes 05.500.
	 */
	private static final DecimalFormat minuteFormat = new DecimalFormat("00.000");

	/**
	 * Can only be used after setLayoutWithTitlebar, because findViewById returns null for an id
	 * that is not in the current layout, and the call on it would then throw.
	 */
	private void setRowClickListener(int id, View.OnClickListener listener)
	{
		findViewById(id).setOnClickListener(listener);
	}

	/**
	 * Each listener is built with this activity as its only argument, so it can reach the
	 * activity's package-private members such as cache.
	 */
	private final View.OnClickListener navigateClickListener = new GeocacheViewMenuClickListener(this);
	private final View.OnClickListener descriptionClickListener = new OpenDescriptionClickListener(this);
	private final View.OnClickListener waypointsClickListener = new OpenWaypointListClickListener(this);
	private final View.OnClickListener hintClickListener = new OpenHintClickListener(this);
	private final View.OnClickListener logsClickListener = new ViewLogsClickListener(this);
	private final View.OnClickListener attributesClickListener = new ViewAttributesClickListener(this);
	private final View.OnClickListener postFieldNoteClickListener = new CreateLogClickListener(this);
	private final View.OnClickListener addToFavsClickListener = new AddFavoriteClickListener(this);
	private final View.OnClickListener removeFromFavsClickListener = new RemoveFavoriteClickListener(this);
	private final View.OnClickListener saveClickListener  = new ShowAttributesClickListener(this);

	final GroupChoiceListener loadListener = new GeocacheViewNoteListener(this);

	private final View.OnClickListener removeCacheClickListener = new GeocacheViewShareClickListener(this);
	private final View.OnClickListener inventoryClickListener = new OpenTrackablesClickListener(this);
	private final View.OnClickListener photosClickListener = new OpenPhotosClickListener(this);
	private final View.OnClickListener findNearbyClickListener = new GeocacheViewActionClickListener(this);
	private final View.OnClickListener geoCachingClickListener = new LaunchIntentClickListener(this);
	private final View.OnClickListener externalMapClickListener = new ShowOptionsDialogClickListener(this);

	private TaskListener taskListener = new GeocacheLoadListener(this);

	/**
	 * Adds no extras. The geocache to show must already be in GeocacheStore.setSelected, because
	 * onCreate reads it from there.
	 */
	public static void start(android.app.Activity parent)
	{
		Intent intent = new Intent(parent, GeocacheViewActivity.class);
		//clear the history of other geocaches.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		parent.startActivity(intent);
	}

	/**
	 * Replaces the shown geocache, stores it as the selected one and refreshes the screen.
	 */
	final void setCache(Geocache geocache)
	{
		// The geocache is stored in GeocacheStore first, so that a later onResume, which re-reads
		// the store, still shows this geocache.
		cache = geocache;
		GeocacheStore.setSelected(geocache);
		updateCacheDetails();
		updateRows();
	}

	/**
	 * Enables, disables or hides each row from the current cache. It never changes the text or the
	 * listeners.
	 */
	final void updateRows()
	{
		// The description row counts as having content if either the long or the short description
		// is non-empty.
		boolean hasDescription = HtmlUtils.isNotEmpty(cache.getLongDescription());

		if (!hasDescription)
		{
			hasDescription = HtmlUtils.isNotEmpty(cache.getShortDescription());
		}

		findViewById(R.id.CacheDescriptionRow).setEnabled(hasDescription);

		boolean hasWaypoints = cache.getAdditionalWaypoints().size() > 0;

		// A geocache without extra waypoints hides that row. A geocache with waypoints shows it,
		// but it is disabled while the geocache is archived.
		if (hasWaypoints)
		{
			findViewById(R.id.ViewWaypointsRow).setVisibility(View.VISIBLE);
			findViewById(R.id.ViewWaypointsRow).setEnabled(!cache.isArchivedFlag());
		}
		else
		{
			findViewById(R.id.ViewWaypointsRow).setVisibility(View.GONE);
		}

		boolean hasLogs = cache.getGeocacheLogs().size() > 0;
		findViewById(R.id.LogsRow).setEnabled(hasLogs);

		boolean hasHint = HtmlUtils.isNotEmpty(cache.getHints());
		findViewById(R.id.HintRow).setEnabled(hasHint);

		boolean hasAttributes = cache.getAttributes().size() > 0;
		findViewById(R.id.AttributesRow).setEnabled(hasAttributes);

		boolean hasInventory = cache.getTrackables().size() > 0;
		findViewById(R.id.InventoryRow).setEnabled(hasInventory);

		boolean hasPhotos = cache.getImages().size() > 0;
		findViewById(R.id.PhotosRow).setEnabled(hasPhotos);

		// The default-constructed database is checked here, so Remove is enabled only for
		// geocaches saved there.
		GeocacheDatabase geocacheDatabase = new GeocacheDatabase();

		boolean isCacheSaved = geocacheDatabase.hasGeocache(cache.getCacheCode());
		findViewById(R.id.RemoveCache).setEnabled(isCacheSaved);

		// The favourite rows are switched only for a paid member viewing a geocache owned by
		// someone else that can be favourited. In every other case both rows keep whatever
		// visibility they already had.
		if (Member.isPaidMember())
		{
			if (cache.getOwner().getMemberId() != CurrentUser.getUserId())
			{
				if (cache.isCanBeFavorited())
				{
					if (cache.isFavorite())
					{
						findViewById(R.id.RemoveFromFavsRow).setVisibility(View.VISIBLE);
						findViewById(R.id.AddToFavsRow).setVisibility(View.GONE);
					}
					else
					{
						findViewById(R.id.AddToFavsRow).setVisibility(View.VISIBLE);
						findViewById(R.id.RemoveFromFavsRow).setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Starts the same ReloadCacheTask that saveCacheOffline starts, for the current geocache code.
	 */
	final void startUpdateTask()
	{
		new ReloadCacheTask(this, cache.getCacheCode()).execute();
	}

	private void saveCacheOffline()
	{
		String cacheCode = cache.getCacheCode();
		ReloadCacheTask task = new ReloadCacheTask(this, cacheCode);
		task.execute();
	}

	/**
	 * Fills in coordinates, compass, distance, icon, title, ratings, dates and trackable count
	 * from cache. Archived geocaches get masked coordinates and no navigation.
	 */
	final void updateCacheDetails()
	{
		GeoCoordinate cacheCoord = cache.getCoordinate();

		if (cache.isArchivedFlag())
		{
			// Formatting 0 gives 00.000 (with the decimal separator of the default locale) and
			// 000. Replacing each 0 turns these into ??.??? and ???.
			String latMin = minuteFormat.format(0.00);
			String latDeg = degreeFormat.format(0);
			latMin = latMin.replace("0", "?");
			latDeg = latDeg.replace("0", "?");

			findTextView(R.id.cacheLatitudeOrientation).setText("-");
			findTextView(R.id.cacheLatitudeDegree).setText(getString(R.string.GeocacheViewActivity_degree_format, latDeg));
			findTextView(R.id.cacheLatitudeMinSec).setText(getString(R.string.GeocacheViewActivity_minute_format, latMin));

			String lonMin = minuteFormat.format(0.00);
			String lonDeg = degreeFormat.format(0);
			lonMin = lonMin.replace("0", "?");
			lonDeg = lonDeg.replace("0", "?");

			findTextView(R.id.cacheLogitudeOrientation).setText("-");
			findTextView(R.id.cacheLogitudeDegree).setText(getString(R.string.GeocacheViewActivity_degree_format, lonDeg));
			findTextView(R.id.cacheLogitudeMinSec).setText(getString(R.string.GeocacheViewActivity_minute_format, lonMin));

			// Compass and distance are removed from the layout, since an archived geocache shows
			// no usable position.
			findViewById(R.id.cacheCompassImage).setVisibility(View.GONE);
			findViewById(R.id.cacheCompassText).setVisibility(View.GONE);
			findViewById(R.id.cacheDistance).setVisibility(View.GONE);

			findViewById(R.id.NavigateToCacheRow).setEnabled(false);
		}
		else
		{
			findTextView(R.id.cacheLatitudeOrientation).setText(cacheCoord.getLatitudeHemisphere(this));
			findTextView(R.id.cacheLatitudeDegree).setText(getString(R.string.GeocacheViewActivity_degree_format, degreeFormat.format(cacheCoord.getLatitudeDegrees())));
			findTextView(R.id.cacheLatitudeMinSec).setText(getString(R.string.GeocacheViewActivity_minute_format, minuteFormat.format(cacheCoord.getLatitudeMinutes())));

			findTextView(R.id.cacheLogitudeOrientation).setText(cacheCoord.getLongitudeHemisphere(this));
			findTextView(R.id.cacheLogitudeDegree).setText(getString(R.string.GeocacheViewActivity_degree_format, degreeFormat.format(cacheCoord.getLongitudeDegrees())));
			findTextView(R.id.cacheLogitudeMinSec).setText(getString(R.string.GeocacheViewActivity_minute_format, minuteFormat.format(cacheCoord.getLongitudeMinutes())));

			// The compass direction is worked out from the tracker's current coordinate even when
			// there is no real fix. Only the distance depends on hasRealLocation.
			GeoCoordinate currentCoord = LocationTracker.getCurrentCoordinate();
			String direction = Bearings.compassDirection(currentCoord, cacheCoord);
			findImageView(R.id.cacheCompassImage).setImageResource(CacheIcons.getCompassIcon(this, direction));
			findTextView(R.id.cacheCompassText).setText(direction.toUpperCase());
			if (LocationTracker.hasRealLocation())
			{
				double distance = Distances.distanceMeters(currentCoord.getLatitude(), currentCoord.getLongitude(), cacheCoord.getLatitude(), cacheCoord.getLongitude());
				findTextView(R.id.cacheDistance).setText(Distances.formatDistance(distance));
				findViewById(R.id.cacheDistance).setVisibility(View.VISIBLE);
			}
			else
			{
				// INVISIBLE rather than GONE keeps the space for the distance, so the layout does
				// not shift when a fix arrives.
				findViewById(R.id.cacheDistance).setVisibility(View.INVISIBLE);
			}
		}

		// Favourite points are shown only when positive. Zero or a negative count hides the view.
		if (cache.getFavoritePoints() > 0)
		{
			findViewById(R.id.favPoints).setVisibility(View.VISIBLE);
			findTextView(R.id.favPoints).setText(String.valueOf(cache.getFavoritePoints()));
		}
		else
		{
			findViewById(R.id.favPoints).setVisibility(View.GONE);
		}

		ImageView cacheIcon = findImageView(R.id.CacheImage);
		Geocache cache = this.cache;
		Resources resources = getResources();
		Drawable unavailable = null, found = null;
		// The layer count starts at 1 for the type icon and grows by one for each overlay. An
		// unavailable geocache that was also found gives 3 layers: icon, inactive, found. A found
		// geocache that is available gives 2 layers, with found at index 1.
		int length = 1;

		if (!cache.isAvailable() || cache.isArchived())
		{
			unavailable = resources.getDrawable(R.drawable.inactive);
			length++;
		}

		if (cache.isFound())
		{
			found = resources.getDrawable(R.drawable.found);
			length++;
		}

		Drawable[] layers = new Drawable[length];
		layers[0] = resources.getDrawable(CacheIcons.getCacheIcon(this, cache));

		int layerIndex = 1;
		// layerIndex is incremented only when the inactive overlay is added, so the found overlay
		// always takes the next free slot.
		if (unavailable != null)
			layers[layerIndex++] = unavailable;

		if (found != null)
			layers[layerIndex] = found;

		cacheIcon.setImageDrawable(new LayerDrawable(layers));

		findTextView(R.id.cacheTitle).setText(this.cache.getName());

		// Compared by identity with Member.UNKNOWN. When it matches, the subtitle keeps whatever
		// text it already had.
		if (this.cache.getOwner() != Member.UNKNOWN)
		{
			String owner = this.cache.getOwner().getUserName();
			findTextView(R.id.cacheSubTitle).setText(getString(R.string.by_S, owner) + " (" + this.cache.getCacheCode() + ")");
		}

		// An unspecified container keeps the size image it already had.
		if (this.cache.getContainerType() != ContainerType.UNSPECIFIED)
		{
			findImageView(R.id.cacheSize).setImageResource(CacheIcons.getContainerIcon(this.cache.getContainerType().getTypeName()));
		}

		findImageView(R.id.cacheDifficulty).setImageResource(CacheIcons.getRatingIcon(this, this.cache.getDifficulty()));

		Date placedDate = this.cache.getUtcPlaceDate();
		Date foundDate = this.cache.getDateLastVisited();

		DateFormat dateFormat = DateFormat.getDateInstance();

		// Each date is shown only when it is not the DateConstants.NO_DATE instance. Otherwise the
		// field keeps its previous text.
		if (placedDate != DateConstants.NO_DATE)
		{
			// The placed date is formatted in UTC. The original zone is put back afterwards, so
			// the last-found date below uses the formatter's default zone.
			TimeZone timeZone = dateFormat.getTimeZone();
			dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
			findTextView(R.id.CacheHiddenDate).setText(dateFormat.format(placedDate));
			dateFormat.setTimeZone(timeZone);
		}

		if (foundDate != DateConstants.NO_DATE)
		{
			findTextView(R.id.CacheLastFoundDate).setText(dateFormat.format(foundDate));
		}

		findImageView(R.id.cacheTerrain).setImageResource(CacheIcons.getRatingIcon(this, this.cache.getTerrain()));

		List<Trackable> trackables = this.cache.getTrackables();

		// Falls back to getTrackableCount when no trackable list is loaded. An empty list with a
		// count of 2 shows x2. A result of 0 hides the view.
		int trackablesCount = trackables.isEmpty() ? this.cache.getTrackableCount() : trackables.size();
		TextView trackableInfoView = findTextView(R.id.cacheTrackablesInfo);
		trackableInfoView.setText("x" + trackablesCount);
		trackableInfoView.setVisibility(trackablesCount > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Reloads the geocache in the background.
	 */
	final void reloadCache()
	{
		new LogsInventoryLoadTask(this, this).execute();
	}

	@Override
	final public int getMenuResource()
	{
		return R.menu.geocache_view_details_activity;
	}

	public final Intent createShareIntent()
	{
		// Builds a web address from the geocache code and wraps the view intent in a chooser with
		// no title, so the user picks the app that opens it.
		String url = String.format("http://www.geocaching.com/seek/cache_details.aspx?wp=%s", cache.getCacheCode());

		Intent share = new Intent();
		share.setAction(Intent.ACTION_VIEW);
		share.setData(Uri.parse(url));

		return Intent.createChooser(share, null);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, final Intent data)
	{
		// Only successful results are looked at, and only the pending-log request is handled.
		// Other request codes are ignored.
		if (resultCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case R.id.create_pending_log_activity_id:
				{
					//Check to see if we need to show the rating board!
					boolean shouldCheckTime = AppSettings.getShowRating() && AppSettings.getFindsSinceUpdate() == 3;

					if (shouldCheckTime)
					{
						showDialog(R.id.rate_app_dialog);
					}
					break;
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The saved bundle is put into GeocacheStore before it is read on the next step, so a
		// recreated activity shows the geocache it had before.
		if (savedInstanceState != null)
		{
			GeocacheStore.setSelected(Geocache.createFromBundle(savedInstanceState.getBundle(getString(R.string.GeocacheParam))));
		}

		cache = GeocacheStore.getSelected();

		setLayoutWithTitlebar(R.layout.geocache_view_activity);

		setRowClickListener(R.id.NavigateToCacheRow, navigateClickListener);
		setRowClickListener(R.id.ViewWaypointsRow, waypointsClickListener);
		setRowClickListener(R.id.CacheDescriptionRow, descriptionClickListener);
		setRowClickListener(R.id.HintRow, hintClickListener);
		setRowClickListener(R.id.LogsRow, logsClickListener);
		setRowClickListener(R.id.AttributesRow, attributesClickListener);
		setRowClickListener(R.id.InventoryRow, inventoryClickListener);
		setRowClickListener(R.id.PhotosRow, photosClickListener);
		setRowClickListener(R.id.PostFieldNoteRow, postFieldNoteClickListener);
		setRowClickListener(R.id.RemoveFromFavsRow, removeFromFavsClickListener);
		setRowClickListener(R.id.AddToFavsRow, addToFavsClickListener);
		setRowClickListener(R.id.SaveCache, saveClickListener);
		setRowClickListener(R.id.RemoveCache, removeCacheClickListener);

		findViewById(R.id.CacheFindNearByRow).setOnClickListener(findNearbyClickListener);
		findViewById(R.id.ViewOnGeoCachingDotComRow).setOnClickListener(geoCachingClickListener);
		findViewById(R.id.ViewOnExternalMapRow).setOnClickListener(externalMapClickListener);

		updateRows();

		Geocache geocache = cache;

		if (geocache == null)
		{
			throw new NullPointerException("geocache is null");
		}

		boolean hasDescription = HtmlUtils.isNotEmpty(geocache.getLongDescription());
		boolean summarized = HtmlUtils.isNotEmpty(geocache.getShortDescription());
		boolean hasLogs = geocache.getGeocacheLogs().size() > 0;

		// The geocache counts as loaded if it has either description or at least one log. Any one
		// of them skips the database or network load and just starts a background reload.
		boolean isLoadedFully = hasDescription || summarized || hasLogs;

		if (!isLoadedFully)
		{
			//load the full geocache from a local database if one has it, else download it
			ActivityUtils.showProgress(this);

			GeocacheDatabase db = new GeocacheDatabase();

			String cacheCode = cache.getCacheCode();
			// The Current database is checked before the Cache database. Only a geocache found in
			// Current switches the Remove row on and its label to the saved-info text.
			if (db.hasGeocache(cacheCode))
			{
				findViewById(R.id.RemoveCache).setEnabled(true);
				findTextView(R.id.RemoveCacheText).setText(R.string.GeocacheViewActivity_remove_saved_info);

				DialogTask listener = new LoadCacheTask(this, DatabaseLocation.Current);
				listener.setListener(taskListener);
				listener.execute();
			}
			else if (new GeocacheDatabase(DatabaseLocation.Cache).hasGeocache(cache.getCacheCode()))
			{
				DialogTask listener = new LoadCacheTask(this, DatabaseLocation.Cache);
				listener.execute();
				listener.setListener(taskListener);
			}
			else
			{

				// Found in neither database, so it is fetched with ReloadCacheTask, and the save
				// row's label is set to the offline-use text.
				saveCacheOffline();

				findTextView(R.id.SaveCacheText).setText(R.string.GeocacheViewActivity_save_offline_use);
			}
		}
		else
		{
			reloadCache();
		}
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog;

		// Dialog ids are the rating dialog, the connection-error string id, which doubles as its
		// own message, 1 for the navigation methods and 2 for picking an external map. Any other
		// id goes to the superclass.
		switch (id)
		{
			case R.id.rate_app_dialog:
			{
				dialog = new AlertDialog.Builder(this)
						.setTitle(R.string.rate_app_dialog_title)
						.setMessage(R.string.rate_app_dialog_message)
						.setPositiveButton(getString(R.string.rate_app_now), new RateAppMarketListener(this))
						.setNeutralButton(getString(R.string.rate_app_no_thanks), new RateAppNeverListener(this))
						.setNegativeButton(getString(R.string.rate_app_remind), new RateAppDismissListener(this))
						.create();
				break;
			}

			case R.string.Global_error_connecting_to_geocaching_dot_com:
			{
				dialog = new AlertDialog.Builder(this)
						.setMessage(id)
						.setPositiveButton(R.string.ok, null)
						.create();
				break;
			}

			case 1:
			{
				dialog = DialogFactory.createDialog(this, R.layout.navigation_method_dialog);
				dialog.findViewById(R.id.map).setOnClickListener(new OpenNavigateMapClickListener(this));
				dialog.findViewById(R.id.compass).setOnClickListener(new OpenCompassClickListener(this));
				// Locale.US keeps a dot as the decimal separator, so a latitude of 52.5 is written
				// 52.500000 and not 52,500000.
				String action = String.format(Locale.US, "google.navigation:q=%f,%f", cache.getLatitude(), cache.getLongitude());

				Intent googleMaps = new Intent(Intent.ACTION_VIEW, Uri.parse(action));

				// The external-directions option is made visible only when some installed app can
				// resolve this navigation intent.
				if (ActivityUtils.isIntentResolvable(googleMaps))
				{
					View externalDirections = dialog.findViewById(R.id.directions);
					externalDirections.setOnClickListener(new NavigateExternalClickListener(this));
					externalDirections.setVisibility(View.VISIBLE);
				}

				// The radar option appears only when some app handles the SHOW_RADAR action.
				if ((ActivityUtils.isIntentResolvable(new Intent("com.google.android.radar.SHOW_RADAR"))))
				{
					View radar = dialog.findViewById(R.id.radar);
					radar.setOnClickListener(new OpenRadarClickListener(this));
					radar.setVisibility(View.VISIBLE);
				}


				break;
			}

			case 2: //select map
			{
				// The two map names are offered as list items, and the chosen item is passed to
				// CopyTextDialogListener.
				dialog = new AlertDialog.Builder(this).
						setTitle(R.string.GeocacheViewActivity_select_external_map).
						setItems(new CharSequence[]{
								getString(R.string.google_maps),
								getString(R.string.yahoo_maps)}, new CopyTextDialogListener(this)).
						create();

				break;
			}

			default:
				dialog = super.onCreateDialog(id);
		}

		return dialog;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean handled = true;

		switch (item.getItemId())
		{
			// The update menu item starts a reload through saveCacheOffline. Every other item is
			// passed to the superclass, and its return value is returned.
			case R.id.menuitemUpdate:
			{
				saveCacheOffline();
				break;
			}
			default:
			{
				handled = super.onOptionsItemSelected(item);
				break;
			}
		}

		return handled;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Re-reads GeocacheStore on every resume, so details reflect any geocache stored there by
		// setCache or restored state.
		cache = GeocacheStore.getSelected();

		updateCacheDetails();

		// onCreate already loads the geocache, so only later resumes reload it
		if (resumed)
		{
			reloadCache();
		}

		resumed = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Written under the same key that onCreate reads back with createFromBundle.
		outState.putBundle(getString(R.string.GeocacheParam),
				cache.writeToBundle());
	}
}
