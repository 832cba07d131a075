/*
 * The dashboard screen, which shows the user's profile summary and starts searches. Each button,
 * the spinner and the text field get a listener object built with this activity. Search results
 * come back through the static handle* methods into the matching on*Complete method, which
 * dismisses the progress dialog and then either opens a result screen or shows the info dialog. A
 * ListenerRegistry is kept across configuration changes and pointed at this instance's handler.
 * Setting refreshPending makes the next refreshViews, run on every resume, start one profile
 * refresh.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Member;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.GeocacheStore;
import com.pridetix.geocaching.model.UsageStats;
import com.pridetix.geocaching.profile.UserProfileTask;
import com.pridetix.geocaching.location.LocationTracker;
import com.pridetix.geocaching.task.GeocacheLoadTask;
import com.pridetix.geocaching.task.GeocacheSearchTask;
import com.pridetix.geocaching.task.GroupFetchTask;
import com.pridetix.geocaching.util.NetUtils;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.geometry.ListenerRegistry;

import java.io.File;
import java.net.URLEncoder;
import java.text.NumberFormat;
import java.util.List;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class DashboardActivity extends RoboActivity
{
	/**
	 * Given to dashboardState and to each UserProfileTask, so their messages reach this instance.
	 */
	Handler handler = new DashboardMessageHandler( this );
	/**
	 * newActionInstance creates tasks from this class by reflection, so the class needs an
	 * accessible no-argument constructor.
	 */
	private Class<? extends SearchByLocationTask>	actionClass	= SearchByLocationTask.class;
	private final View.OnClickListener	findNearbyListener		= new SearchClickListener( this );
	final Runnable				refreshDataRunnable		= new SearchRunnable( this );
	final Runnable				refreshViewsRunnable	= new GcCodeSearchRunnable( this );
	/**
	 * Must be set before showDialog, because onPrepareDialog copies it into the info dialog on
	 * every show. It is saved in the instance state so a recreated activity shows the same text.
	 */
	String						infoDialogMessage;
	final Runnable				showInfoRunnable		= new TrackableSearchRunnable( this );

	/**
	 * Intent extra key; createIntent writes it and onCreate reads it, defaulting to false.
	 */
	private static String		SHOW_DANGER_EXTRA		= "ShowGeocachingCanBeDangerous";
	
	private TextView.OnEditorActionListener	searchEditorListener			= new SearchEditorActionListener( this );
	private final View.OnClickListener	offlineListsListener	= new ChooseGroupClickListener( this );
	TextView						titlebarText;

	private AdapterView.OnItemSelectedListener	searchTypeListener	= new SearchTypeSelectedListener( this );
	private View.OnClickListener souvenirsListener = new SouvenirsClickListener( this );
	private View.OnClickListener searchImageListener = new DashboardRefreshListener(this);
	private final View.OnClickListener advancedSearchListener = new DashboardAdvancedSearchListener(this);
	final View.OnClickListener premiumListener = new TrackablesClickListener( this );
	final View.OnClickListener downloadPocketQueriesListener = new PocketQueriesClickListener( this );
	final View.OnClickListener viewPendingLogsListener = new GeocacheLogDialogClickListener( this );
	/**
	 * Bundle key under which refreshPending survives recreation.
	 */
	private static String UPDATE_PROFILE_KEY = "UpdateUserProfile";
	/**
	 * Set by goPremium and consumed once by refreshViews, which resets it after starting the
	 * profile task.
	 */
	boolean refreshPending = false;
	
	/**
	 * The flag asks onCreate to show the danger warning dialog once.
	 */
	static public Intent createIntent(boolean isGeocachingDangerous)
	{
		Intent intent = new Intent(GEOApplication.getInstance(), DashboardActivity.class);
		setShowDangerWarning(intent, isGeocachingDangerous);
		return intent;
	}

	private void showErrorResource( int errorResourceId )
	{
		showInfoDialog( getString( errorResourceId ) );
	}

	/**
	 * Starts as refreshDataRunnable in onCreate and is replaced together with the hint by
	 * setSearchHint.
	 */
	Runnable			pendingAction;

	/**
	 * RoboGuice fills the injected views once the content view is set, so they cannot be used
	 * before setContentView in onCreate.
	 */
	@InjectView(R.id.searchType)	Spinner			searchTypeSpinner;
	@InjectView(R.id.location_text)	EditText		locationText;

	@InjectView(R.id.find_nearby_geocaches)	Button			findNearbyButton;

	@InjectView(R.id.advanced_search) Button advancedSearchButton;

	@InjectView(R.id.trackable_inventory) Button trackableInventoryButton;

	@InjectView(R.id.download_pocket_queries) Button downloadPocketQueriesButton;

	@InjectView(R.id.view_pending_logs) Button viewPendingLogsButton;

	@InjectView(R.id.offline_lists) Button offlineListsButton;
	
	@InjectView(R.id.souvenirs) Button souvenirsButton;

	@InjectView(R.id.searchButton) ImageView searchImage;
	
	@InjectView(R.id.active_geocaches_count) TextView activeGeocachesCount;

	@InjectView(R.id.user_avatar) ImageView userAvatar;
	
	@InjectView(R.id.logged_in_as) TextView loggedInAs;
	
	@InjectView(R.id.found_geocache_count) TextView foundGeocacheCount;
	
	@InjectView(R.id.member_type) TextView memberType;

	@InjectView(R.id.go_premium) Button goPremiumButton;

	@InjectView(R.id.premium_spinner) ProgressBar premiumProgressBar;
	
	private static void setShowDangerWarning( Intent intent, boolean isGeocachingDangerous )
	{
		intent.putExtra( SHOW_DANGER_EXTRA, isGeocachingDangerous );
	}

	/**
	 * These static entry points let helper classes that only hold the activity forward a task
	 * result; each one calls the matching instance method unchanged.
	 */
	static void handleSearchResult( DashboardActivity activity, int status, GeocacheSearchTask search )
	{
		activity.onNearbySearchComplete( status, search );
	}

	static void handleGroupResult( DashboardActivity activity, int status, GroupFetchTask task )
	{
		activity.onGeocacheGroupLoaded( status, task );
	}

	static void handleGcCodeResult( DashboardActivity activity, int status, GeocacheLoadTask search )
	{
		activity.onGeocacheSearchComplete( status, search );
	}

	static void handleTrackableResult( DashboardActivity activity, int status, TrackableSearchTask search )
	{
		activity.onTrackableSearchComplete( status, search );
	}

	static void dismissInfoDialog( DashboardActivity activity )
	{
		activity.dismissDialog( R.id.info_dialog );
	}

	/**
	 * Status 0 means the trackable was found. Any other status shows the task's own progressText
	 * as the error message.
	 */
	void onTrackableSearchComplete( int status, TrackableSearchTask search )
	{
		dismissDialog( R.id.searching_for_trackables_progress_dialog );
		if ( status == 0 )
			startActivity( TrackableDetailsActivity.createIntent( search.getTrackable(), search.getCode() ) );
		else
			showInfoDialog( search.progressText );
	}

	/**
	 * On failure the message is formatted with the code that was searched for, taken from the
	 * task.
	 */
	void onGeocacheSearchComplete( int status, GeocacheLoadTask search )
	{
		dismissDialog( R.id.search_for_geocaches_progress_dialog );
		if ( status == 0 )
		{
			GeocacheStore.setSelected( search.getGeocache() );
			GeocacheViewActivity.start( this );
		}
		else
			showInfoDialog( getString( R.string.SearchByCacheCodeActivity_unable_to_find_fmt, search.getGeocacheCode() ) );
	}

	/**
	 * Status codes: -9 means the typed location could not be turned into coordinates, -8 means
	 * there was no location fix, 0 means success, and every other value is reported as a
	 * connection error.
	 */
	void onNearbySearchComplete( int status, GeocacheSearchTask search )
	{
		dismissDialog( R.id.search_for_geocaches_progress_dialog );
		// Re-enabled whatever the outcome, so the user can search again.
		findNearbyButton.setEnabled( true );
		switch( status )
		{
			case -9:
				showErrorResource( R.string.error_no_results_translating_location );
				break;
			case -8:
				showErrorResource( R.string.error_no_location_fix );
				break;
			case 0:
			{
				// The shared store is cleared first, so caches from an earlier search are not
				// mixed with the new results.
				GeocacheStore.clear();
				GeocacheStore.addAll( search.getGeocaches() );
				Intent intent = new Intent( this, GeocacheListActivity.class );
				// CLEAR_TOP reuses a list activity already in the back stack and closes the
				// activities above it, instead of stacking another copy.
				intent.setFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
				GeocacheListActivity.putTitleExtra( intent, search.getQuery() );
				GeocacheListActivity.putSearchExtras( intent, search );
				startActivity( intent );
				break;
			}
			default:
				showErrorResource( R.string.Global_error_connecting_to_geocaching_dot_com );
		}
	}

	/**
	 * A failed load only dismisses the progress dialog and shows no message.
	 */
	void onGeocacheGroupLoaded( int status, GroupFetchTask task )
	{
		dismissDialog( R.id.loading_geocache_group_dialog );
		if ( status == 0 )
			startActivity( GeocacheListActivity.createIntent( task.getGroupName(), task.getGroupMembers() )
					.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP ) );
	}

	void setSearchHint( int hintResourceId, Runnable action )
	{
		locationText.setHint( hintResourceId );
		pendingAction = action;
	}

	/**
	 * The dialog is created once and then reused, so the new text reaches it through
	 * infoDialogMessage and onPrepareDialog rather than directly.
	 */
	private void showInfoDialog( String informativeString )
	{
		infoDialogMessage = informativeString;
		showDialog( R.id.info_dialog );
	}

	/**
	 * Registering the task with dashboardState connects it to the registry, which holds this
	 * activity's handler and is kept across rotation.
	 */
	final SearchByLocationTask newActionInstance()
	{
		SearchByLocationTask task = null;
		try
		{
			task = actionClass.newInstance();
		}
		catch (InstantiationException e)
		{
			e.printStackTrace();
		}
		catch (IllegalAccessException e)
		{
			e.printStackTrace();
		}
		dashboardState.addListener( task );
		return task;
	}

	/**
	 * Runs on every resume. For example, 1234567 active caches is shown with the locale's digit
	 * grouping, such as 1,234,567. The profile views are only updated when a username is set.
	 */
	final void refreshViews() {
		String activeCaches = getString(R.string.active_geocaches_worldwide_S, NumberFormat.getNumberInstance()
				.format(UsageStats.getActiveCaches()));
		activeGeocachesCount.setText(activeCaches);
		
		String username = CurrentUser.getUsername();
		if(HtmlUtils.isNotEmpty(username))
		{
			loggedInAs.setText(username);
			int count = CurrentUser.getFindCount();
			String findString = getString(R.string.S_caches_found, NumberFormat.getInstance().format(count));
			foundGeocacheCount.setText(findString);
			int memberTypeId = Member.getMemberTypeNameResource( (int)(CurrentUser.getMemberTypeId()) );
			memberType.setText(memberTypeId);

			try {
				// The URL-encoded avatar URL becomes a single file name in the photo directory,
				// because encoding turns '/' into %2F and ':' into %3A.
				File photoFile = new File(Photo.getFilesPhotoDir(), URLEncoder.encode(CurrentUser.getAvatarUrl()));
				// An empty avatar URL or a missing cached file falls back to the default avatar,
				// as does any RuntimeException below.
				if (!photoFile.exists() || CurrentUser.getAvatarUrl().equals("")) {
					userAvatar.setImageResource(R.drawable.default_avatar);
				} else {
					
					Bitmap bitmap = BitmapFactory.decodeFile(photoFile.getAbsolutePath());
					userAvatar.setImageBitmap(bitmap);
				}
				
			} catch (RuntimeException e) {
				userAvatar.setImageResource(R.drawable.default_avatar);
			}
		}
		
		//-- The go Premium button should be hidden if the current user is paid, and vice versa
		goPremiumButton.setOnClickListener( new GoPremiumClickListener(this) );
		if(CurrentUser.isPaidMember())
			goPremiumButton.setVisibility(View.GONE);
		else
			goPremiumButton.setVisibility(View.VISIBLE);
		
		// While the profile task runs, the premium button is hidden and the spinner is shown
		// instead. The task reports back through handler.
		if(refreshPending)
		{
			goPremiumButton.setVisibility(View.GONE);
			premiumProgressBar.setVisibility(View.VISIBLE);
			UserProfileTask task = new UserProfileTask();
			task.attachHandler(handler);
			task.execute();
			refreshPending = false;
		}
	}

	/**
	 * Returns false and shows the no-network message when the network is unavailable, so callers
	 * can simply return.
	 */
	boolean canSearch()
	{
		boolean available = NetUtils.isNetworkAvailable();
		if ( !available )
			showErrorResource( R.string.Global_error_no_network );
		return available;
	}

	void loadGroups()
	{
		showErrorResource( R.string.info_no_geocache_lists );
	}

	/**
	 * Sets refreshPending so that when the user comes back, onResume calls refreshViews and that
	 * fetches the possibly upgraded profile.
	 */
	void goPremium()
	{
		startActivity( new Intent( Intent.ACTION_VIEW )
				.setData( Uri.parse( "https://www.mapgame.example/mobilesignin/default.aspx" ) ) );
		refreshPending = true;
	}

	// Creates a task on the UI thread, waiting for it when called from another thread
	public final SearchByLocationTask runSearchOnUiThread()
	{
		// The progress dialog is shown before the task exists, on whichever thread calls this
		// method.
		showDialog( R.id.search_for_geocaches_progress_dialog );
		BackgroundTaskRunner creator = new BackgroundTaskRunner( this, (byte) 0 );
		// On the main thread the runner is simply called directly.
		if ( ActivityUtils.isMainThread() )
		{
			creator.run();
		}
		else
		{
			// The runnable is posted while this thread holds creator's lock. Any notify on creator
			// also needs that lock, so it cannot happen before this thread is waiting inside
			// wait().
			synchronized ( creator )
			{
				runOnUiThread( creator );
				try
				{
					creator.wait();
				}
				catch (InterruptedException e)
				{
					// After an interrupt, creator.task is returned as it stands at that moment.
					e.printStackTrace();
				}
			}
		}
		return creator.task;
	}

	/**
	 * Restored from getLastNonConfigurationInstance, so one registry outlives rotations of this
	 * activity.
	 */
	ListenerRegistry		dashboardState;

	/**
	 * Updates are started in onResume and stopped in onPause.
	 */
	private LocationTracker 			periodicUpdater;

	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Loaded before onResume calls refreshViews, which reads the active cache count.
		UsageStats.loadStats();
		
		periodicUpdater = new LocationTracker( this, 15000 );
		// A window feature has to be requested before setContentView, and the custom title layout
		// can only be set after it.
		requestWindowFeature( Window.FEATURE_CUSTOM_TITLE );
		setContentView( R.layout.dashboard_icons );
		getWindow().setFeatureInt( Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar );
		// titlebarTxt comes from the custom title layout, not from dashboard_icons.
		titlebarText = (TextView) findViewById(R.id.titlebarTxt);
		titlebarText.setText( getTitle() );
		searchTypeSpinner.setOnItemSelectedListener( searchTypeListener );
		findNearbyButton.setOnClickListener( findNearbyListener );
		advancedSearchButton.setOnClickListener(advancedSearchListener);
		trackableInventoryButton.setOnClickListener(premiumListener);
		downloadPocketQueriesButton.setOnClickListener(downloadPocketQueriesListener);
		viewPendingLogsButton.setOnClickListener(viewPendingLogsListener);
		offlineListsButton.setOnClickListener( offlineListsListener );
		souvenirsButton.setOnClickListener( souvenirsListener );
		searchImage.setOnClickListener(searchImageListener);
		locationText.setOnEditorActionListener( searchEditorListener );
		
		pendingAction = refreshDataRunnable;
		// This is non-null only after a configuration change, when it is the object returned by
		// onRetainNonConfigurationInstance.
		dashboardState = (ListenerRegistry) getLastNonConfigurationInstance();
		if ( dashboardState == null )
		{
			dashboardState = new ListenerRegistry();
		}
		// Points the registry, which may be a retained one, at this instance's handler and not the
		// destroyed one's.
		dashboardState.setHandler(handler);

		if(getIntent().getExtras()!= null)
		{
			boolean shouldShow = getIntent().getExtras().getBoolean(SHOW_DANGER_EXTRA, false);
			if (shouldShow)
			{
				showDialog(R.id.geocaching_can_be_dangerous_dialog);
				// The flag is cleared on this activity's intent so later reads of the intent do
				// not show the warning again.
				setShowDangerWarning(getIntent(), false);
			}
		}
	}

	/**
	 * Each dialog is built only the first time its id is shown, and later shows reuse it. The
	 * group list therefore starts with an empty adapter, and the info dialog starts with a
	 * placeholder message so that onPrepareDialog has a message view to fill.
	 */
	@Override
	protected Dialog onCreateDialog( int id )
	{
		Dialog dialog = null;
		switch( id )
		{
			case R.id.choose_geocache_group_dialog:
				dialog = new AlertDialog.Builder(this).setTitle( R.string.menu_offline_lists ).setAdapter(
						new ArrayAdapter<String>(this, R.layout.simple_text_view),
						new GroupDialogClickListener(this)).create();
				break;
			case R.id.geocache_log_dialog:
				dialog = new AlertDialog.Builder(this).setTitle(R.string.GeocacheSearchActivity_select_log_list).setItems(
						new CharSequence[] { getString(R.string.GeocacheSearchActivity_pending_logs),
								getString(R.string.GeocacheSearchActivity_pending_trackable_logs),
								getString(R.string.GeocacheSearchActivity_sent_logs) },
						new LogDialogClickListener(this)).create();
				break;
			case R.id.search_for_geocaches_progress_dialog:
				dialog = ActivityUtils.createProgressDialog((Context) this, R.string.GeocacheSearchActivity_searching_for_geocaches);
				break;
			case R.id.loading_geocache_group_dialog:
				dialog = ActivityUtils.createProgressDialog((Context) this, R.string.loading_geocache_elipsis);
				break;
			case R.id.loading_souvenirs_dialog:
				dialog = ActivityUtils.createProgressDialog((Context) this, R.string.loading_souvenirs);
				break;
			case R.id.loading_trackables_dialog:
				dialog = ActivityUtils.createProgressDialog((Context) this, R.string.loading_trackable_inventory);
				break;
			case R.id.premium_required_for_pocket_queries_dialog:
				dialog = new AlertDialog.Builder(this)
				.setMessage(R.string.premium_required_for_pocket_queries)
				.setPositiveButton(R.string.ok, null)
				.setNeutralButton(R.string.go_premium, new PremiumDialogClickListener(this))
				.create();
				break;
			case R.id.no_pocket_queries_available_dialog:
				dialog = new AlertDialog.Builder(this)
					.setMessage(R.string.pocket_queries_were_not_found)
					.setPositiveButton(R.string.ok, null)
					.create();
				break;
			case R.id.info_dialog:
				dialog = new AlertDialog.Builder( this ).setPositiveButton( R.string.ok, null ).setMessage( "" ).create();
				break;
			case R.id.searching_for_trackables_progress_dialog:
				dialog = ActivityUtils.createProgressDialog((Context) this, R.string.TrackableSearchActivity_searching);
				break;
			case R.id.geocaching_can_be_dangerous_dialog:
				dialog = new AlertDialog.Builder(this)
				.setIcon(R.drawable.icon_alert)
				.setMessage(R.string.geocaching_can_be_dangerous)
				.setPositiveButton(R.string.ok, null)
				.create();
				break;
			default:
				// Any other id goes to the superclass.
				dialog = super.onCreateDialog( id );
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		getMenuInflater().inflate( R.menu.settings_and_help, menu );
		return true;
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The registry can outlive this instance, so the handler is detached so that no messages
		// go to a destroyed activity.
		dashboardState.setHandler( null );
	}

	@Override
	public boolean onMenuItemSelected( int featureId, MenuItem item )
	{
		// Settings and help are handled here; any other item goes to the superclass handler.
		boolean returnnValue = true;
		switch( item.getItemId() )
		{
			case R.id.menuitemSettings:
			{
				startActivity( SettingsActivity.createIntent() );
				break;
			}
			case R.id.menuitemHelp:
			{
				startActivity( HelpActivity.createIntent() );
				break;
			}
			default:
				returnnValue = super.onOptionsItemSelected( item );
		}
		return returnnValue;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		periodicUpdater.stopUpdates(this);
	}

	@Override
	protected void onPrepareDialog( int id, Dialog dialog )
	{
		switch( id )
		{
			case R.id.choose_geocache_group_dialog:
				// The names are read from the database on each show, so groups added since the
				// last show appear.
				List<String> groupNames = new GeocacheDatabase().getGroupNames();
				ListView group = ((AlertDialog) dialog).getListView();
				group.setAdapter( new ArrayAdapter<String>( this, R.layout.simple_text_view, groupNames ) );
				break;
			case R.id.info_dialog:
				((AlertDialog) dialog).setMessage( infoDialogMessage );
				break;
			default:
				super.onPrepareDialog( id, dialog );
		}
	}
	
	@Override
	protected void onRestoreInstanceState( Bundle savedInstanceState )
	{
		super.onRestoreInstanceState( savedInstanceState );
		infoDialogMessage  = savedInstanceState.getString( "InfoDialogMessage" );
		
		// Defaults to false when the key is absent.
		refreshPending = savedInstanceState.getBoolean(UPDATE_PROFILE_KEY, false);
	}

	@Override
	public void onResume()
	{
		super.onResume();		
		periodicUpdater.startUpdates(this);
		refreshViews();
		
		// Toggle logged in only functionalities based on the login status --- that is, they are invisible/visible for each
		int visibility = View.GONE;
		if(HtmlUtils.isNotEmpty(CurrentUser.getUsername()))
			visibility = View.VISIBLE;
		
		trackableInventoryButton.setVisibility(visibility);
		viewPendingLogsButton.setVisibility(visibility);
		souvenirsButton.setVisibility(visibility);

	}

	@Override
	public Object onRetainNonConfigurationInstance()
	{
		return dashboardState;
	}

	/**
	 * Pairs with onRestoreInstanceState, using the same keys.
	 */
	@Override
	public void onSaveInstanceState( Bundle savedInstanceState )
	{
		super.onSaveInstanceState( savedInstanceState );
		savedInstanceState.putString( "InfoDialogMessage", infoDialogMessage );
		savedInstanceState.putBoolean(UPDATE_PROFILE_KEY, refreshPending);
	}
}
