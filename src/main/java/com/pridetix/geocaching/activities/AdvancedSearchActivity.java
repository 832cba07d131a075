/*
 * Lets the user build a geocache search from a location, a cache name, cache types, container
 * sizes, difficulty and terrain ranges, the own-finds option and up to five excluded user names.
 * onCreate loads each value from AppSettings into fields, builds the type, type-info, size and
 * exclude dialogs, and moves the widgets to match; onPause writes the fields back. Package-level
 * static helpers forward to the private methods and fields, and resetSearchFields puts everything
 * back to defaults. startSearch checks the network before running a SearchTask, and
 * applySearchFilters turns the fields into calls on a GeocacheSearchTask, geocoding the location
 * first.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.geometry.HtmlUtils;
import com.pridetix.geocaching.model.CacheType;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.GeoCoordinate;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.task.GeocacheSearchTask;
import com.pridetix.geocaching.util.NetUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdvancedSearchActivity extends Activity {
    /**
     * Maps a rating to a slider position and STAR_DRAWABLES index: 1.0 gives 0, 2.5 gives 3, 5.0
     * gives 8; a rating outside 1.0 to 5.0 gives an index outside the nine drawables.
     */
    private static int toStarIndex(final double difficulty) {
        return (int) ((difficulty * 2) - 2);
    }

    /**
     * Dialogs are built once per onCreate, the size and exclude ones in their setup methods; the
     * sync and check helpers look up their check boxes through them.
     */
    Dialog typesDialog;
    Dialog typeInfoDialog;
    Dialog sizeDialog;
    Dialog excludeDialog;
    private String userName;
    String location;
    /**
     * Selected visible cache types out of 11; both 0 and 11 mean no type filter is sent and the
     * row reads All.
     */
    int typeCount;
    /**
     * Selected container sizes out of 6, with key 7 never counted; 0 and 6 both leave the size
     * filter off.
     */
    int sizeCount;
    /**
     * Count of excluded names that are not blank after trimming, out of 5.
     */
    int excludedCount;
    /**
     * Ratings from 1.0 to 5.0 in half steps; slider positions and star images derive from them
     * through toStarIndex.
     */
    double minDifficulty;
    double maxDifficulty;
    double minTerrain;
    double maxTerrain;
    /**
     * Shown as spinner position 0 when true and 1 when false.
     */
    boolean includeMyFinds;
    List<String> excludedUsers;
    /**
     * Cache type id to selected; also holds sub-type keys that copy their parent's value in
     * onCreate, so a selected parent also sends its sub-types.
     */
    Map<Integer, Boolean> typeSelections;
    /**
     * Container size id to selected, stored through AppSettings' cache type filters; key 7 is set
     * by selectDefaultSizes but has no check box and is not counted.
     */
    Map<Integer, Boolean> sizeSelections;
    String cacheName;
    private IncludeFindsListener findsSpinnerListener;

    /**
     * Listeners are created with the instance, before onCreate, and are wired to views only in
     * onCreate and the setup methods.
     */
    private final View.OnClickListener clearListener = new CacheTypeToggleListener(this);

    private final View.OnClickListener excludeRowListener = new AdvancedSearchShowTypeDialogListener(this);

    private final View.OnClickListener deselectSizesListener = new AdvancedSearchDeselectSizeListener(this);

    private final View.OnClickListener deselectTypesListener = new AdvancedSearchDeselectTypeListener(this);

    private final View.OnClickListener typeInfoListener = new AdvancedSearchShowDialogListener(this);

    private final SeekBar.OnSeekBarChangeListener difficultyMaxListener = new AdvancedSearchMinDifficultyListener(this);

    private final SeekBar.OnSeekBarChangeListener difficultyMinListener = new AdvancedSearchMaxDifficultyListener(this);

    private final SeekBar.OnSeekBarChangeListener terrainMaxListener = new TerrainMaxListener(this);

    private final SeekBar.OnSeekBarChangeListener terrainMinListener = new TerrainMinListener(this);

    private final View.OnClickListener excludeOkListener = new UsernamesClickListener(this);

    private final View.OnClickListener sizeOkListener = new SizeFilterApplyClickListener(this);

    private final View.OnClickListener typeOkListener = new TypeOkListener(this);

    private final View.OnClickListener resetListener = new AdvancedSearchClickListener(this);

    private final View.OnClickListener searchListener = new AdvancedSearchFieldsClickListener(this);

    private final View.OnClickListener selectAllSizesListener = new AdvancedSearchClickListener2(this);

    private final View.OnClickListener selectAllTypesListener = new AdvancedSearchAllTypeClickListener(this);

    private final View.OnClickListener sizeRowListener = new AdvancedSearchSizeClickListener(this);

    private final View.OnClickListener typeRowListener = new AdvancedSearchTypeClickListener(this);

    private final View.OnClickListener sizeDialogListener = new AdvancedSearchTraditionalCheckListener(this);

    /**
     * Shows the X_of_Y text for a partial selection and All for none or every item: 3 of 11 gives
     * X_of_Y, while 0 or 11 gives All.
     */
    private void setCountText(final int viewId, final int count, final int maxCount) {
        ((TextView) findViewById(viewId)).setText(count != 0 && count != maxCount
                ? getString(R.string.X_of_Y, count, maxCount)
                : getString(R.string.All));
    }

    private void setDifficultyText(final TextView view, final int stringId, final double difficulty) {
    	view.setText(getBaseContext().getString(stringId, difficulty));
    }

    /**
     * This and the other static helpers take the activity as a parameter and forward to its
     * private members, opening them to the rest of the package.
     */
    static void showCountText(final AdvancedSearchActivity activity, final int viewId, final int count,
            final int maxCount) {
        activity.setCountText(viewId, count, maxCount);
    }

    /**
     * Shows the stars for the given index and moves the other slider of the pair when it would pass it:
     * lowered to the index when {@code lowerOther} is set, raised to it otherwise.
     */
    static void showStars(final AdvancedSearchActivity activity, final int starIndex, final int imageViewId,
            final int otherSeekBarId, final boolean lowerOther) {
        // starIndex must be 0 to 8 to fit STAR_DRAWABLES. Example: with lowerOther false,
        // starIndex 5 and the other bar at 3, the other bar moves to 5; with it at 6 it stays.
        activity.findImageView(imageViewId).setImageResource(STAR_DRAWABLES[starIndex]);
        SeekBar bar = (SeekBar) activity.findViewById(otherSeekBarId);
        if (lowerOther && starIndex < bar.getProgress() || !lowerOther && starIndex > bar.getProgress()) {
            bar.setProgress(starIndex);
        }
    }

    static void showRatingText(final AdvancedSearchActivity activity, final TextView view, final int stringId,
            final double value) {
        activity.setDifficultyText(view, stringId, value);
    }

    /**
     * Sets all eleven type boxes at once; the traditional_only and all_only_type boxes are not in
     * the list.
     */
    static void checkAllTypes(final AdvancedSearchActivity activity, final boolean checked) {
        for (int checkBoxId : new int[] {R.id.traditional, R.id.multi_cache, R.id.mystery, R.id.earth, R.id.event,
                R.id.virtual, R.id.where, R.id.letter, R.id.webcam, R.id.maze, R.id.ape}) {
            ((CheckBox) activity.typesDialog.findViewById(checkBoxId)).setChecked(checked);
        }
    }

    static boolean applyFilters(final AdvancedSearchActivity activity, final GeocacheSearchTask search) {
        return activity.applySearchFilters(search);
    }

	private boolean applySearchFilters(final GeocacheSearchTask search) {
		// A blank location calls requireAuth and still goes on to add every other filter.
		if (location.trim().toLowerCase().length() == 0) {
			search.requireAuth();
		} else if (HtmlUtils.isNotEmpty(location.trim().toLowerCase())) {
			// A named location is trimmed and lowercased first, so " Paris " is looked up as
			// "paris"; at most one match is asked for, and only its latitude and longitude go into
			// the search.
			Geocoder geocoder = new Geocoder(this);
			List<Address> results;
			try {
				int maxResults = 1;
				results = geocoder.getFromLocationName(
						location.trim().toLowerCase(), maxResults);
			} catch (IOException e) {
				// A failed lookup is treated like no match, so it also ends with false.
				results = null;
			}
			if (results != null && !results.isEmpty()) {
				Address target = results.get(0);
				GeoCoordinate loc = new GeoCoordinate(target.getLatitude(),
						target.getLongitude());
				search.setLocation(loc);
			} else {
				// Returning false here leaves every filter after the location unset on the search.
				return false;
			}
		} else {
		    return false;
		}

	// Only a partial type selection is sent; every true key goes in, sub-type keys included, so
	// more ids can be added than the 11 counted.
	if (typeCount != 0 && typeCount != 11) {
	    for (int typeId : typeSelections.keySet()) {
		    if (typeSelections.get(typeId)) {
		        search.addCacheTypeId(typeId);
		    }
	
	    }
	}

	// The same fixed filters go on each search: archived off, premium filter cleared, available
	// on.
	search.setArchived(false);
	search.clearPremiumFilter();
	search.setAvailable(true);

	// The name filter is sent lowercased, and only when it is not blank.
	String lcase=cacheName.trim().toLowerCase();
	if (lcase.length() > 0) search.setGeocacheName(lcase);

	// Excluding own finds passes the current user's name to both the not-found-by and the not-hidden-by filters.
	if (!includeMyFinds) {
	    search.addNotFoundByUser(userName);
	    search.addNotHiddenByUser(userName);
	}

    search.setDifficultyRange(minDifficulty, maxDifficulty);
    search.setTerrainRange(minTerrain,maxTerrain);

    // As with types, sizes are sent only for a partial selection; key 7 is sent too when true,
    // though it is never counted.
    if (sizeCount != 0 && sizeCount != 6) {
	    for (int sizeId : sizeSelections.keySet()) {
		    if (sizeSelections.get(sizeId)) {
		        search.addContainerSizeId(sizeId);
		    }
	    }
	}
	

    // Each non-empty excluded name goes into not-found-by whatever includeMyFinds is.
    for (String username : excludedUsers) {
    	if (!username.equals("")) {
    	    search.addNotFoundByUser(username);
    	}
    }
    
	return true;
}




	/**
	 * Writes excludedUsers in order into the exclude dialog's five username fields; fields past
	 * the end of the list keep their text, and the list must hold no more than five names to fit
	 * the id array.
	 */
	final void fillExcludedUsers()
	{
		final int[] exclude={ R.id.username1, R.id.username2,R.id.username3,R.id.username4,R.id.username5,
		};
		assert(exclude.length<=excludedUsers.size());
		int id=0;
		for (String excludedUser:excludedUsers) {
		     ((EditText) excludeDialog.findViewById(exclude[id++])).setText(excludedUser);
	   }
	}

    static void checkAllSizes(final AdvancedSearchActivity activity, final boolean checked) {
        ((CheckBox) activity.sizeDialog.findViewById(R.id.micro)).setChecked(checked);
        ((CheckBox) activity.sizeDialog.findViewById(R.id.small)).setChecked(checked);
        ((CheckBox) activity.sizeDialog.findViewById(R.id.regular)).setChecked(checked);
        ((CheckBox) activity.sizeDialog.findViewById(R.id.large)).setChecked(checked);
        ((CheckBox) activity.sizeDialog.findViewById(R.id.virtual)).setChecked(checked);
        ((CheckBox) activity.sizeDialog.findViewById(R.id.other)).setChecked(checked);
    }

    private void setupExcludeDialog() {
        // The saved names are loaded first because the count below reads them.
        excludedUsers = AppSettings.getExcludeUsers(this);
        excludeDialog = new Dialog(this, R.style.dialogTransparentBkg);
        excludeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        excludeDialog.setContentView(R.layout.advanced_search_exclude);
        excludeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // The row on the main layout gets excludeRowListener, while the OK button inside the
        // dialog gets excludeOkListener.
        findViewById(R.id.SelectExcludeUserFindsRow).setOnClickListener(excludeRowListener);

        excludeDialog.findViewById(R.id.ok).setOnClickListener(excludeOkListener);

        // Counts names that are not blank after trimming: "x", a run of spaces and an empty string
        // give 1, shown as 1 of 5.
        excludedCount = 0;
        for (String username : excludedUsers) {
            if (!username.trim().equals("")) {
                excludedCount++;
            }
        }
        ((TextView) findViewById(R.id.select_users)).setText(
        		getBaseContext().getString(R.string.X_of_Y,excludedCount, 5));
    }

    /**
     * Converts a slider position to a difficulty or terrain rating (1 to 5 in half steps).
     */
    static double progressToRating(final int progress) {
        // Inverse of toStarIndex: progress 0 gives 1.0, 3 gives 2.5 and 8 gives 5.0.
        return (progress + 2) * 0.5;
    }

	private void setupSizeDialog() {
		// The map is loaded first because the count and the defaults below read it.
		sizeSelections = AppSettings.getCacheTypeFilters(this);

		sizeDialog = new Dialog(this, R.style.dialogTransparentBkg);
		sizeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		sizeDialog.setContentView(R.layout.advanced_search_size);
		sizeDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// Setup Click Listeners
		sizeDialog.findViewById(R.id.deselect_all_size).setOnClickListener(deselectSizesListener);

		// Select all button
		sizeDialog.findViewById(R.id.select_all_size).setOnClickListener(selectAllSizesListener);

		// Update button
		sizeDialog.findViewById(R.id.okSize).setOnClickListener(sizeOkListener);

		// Open up the dialog when the row is clicked
		findViewById(R.id.SelectSizeRow).setOnClickListener(sizeRowListener);

		// sizeCount is not cleared here; it starts at 0 because this runs once from onCreate. Key
		// 7 is skipped.
		for (int index : sizeSelections.keySet()) {
			if (sizeSelections.get(index) && index != 7) {
				sizeCount++;
			}
		}
		setCountText(R.id.select_size, sizeCount, 6);

        // With none or all six selected, every size key including 7 is set true; sizeCount stays 0
        // or 6, and both read as All and skip the size filter.
        if (sizeCount == 0 || sizeCount == 6) {
            selectDefaultSizes();
        }
	}



	/**
	 * Copies sizeSelections onto the six size boxes; keys 2, 8, 3, 4, 5 and 6 must be present,
	 * since unboxing a missing entry throws NullPointerException.
	 */
	final void syncSizeChecks()  {
        ((CheckBox) sizeDialog.findViewById(R.id.micro)).setChecked(sizeSelections.get(2));
        ((CheckBox) sizeDialog.findViewById(R.id.small)).setChecked(sizeSelections.get(8));
        ((CheckBox) sizeDialog.findViewById(R.id.regular)).setChecked(sizeSelections.get(3));
        ((CheckBox) sizeDialog.findViewById(R.id.large)).setChecked(sizeSelections.get(4));
        ((CheckBox) sizeDialog.findViewById(R.id.virtual)).setChecked(sizeSelections.get(5));
        ((CheckBox) sizeDialog.findViewById(R.id.other)).setChecked(sizeSelections.get(6));
	}

	final void selectDefaultSizes() {
		// Key 7 has no check box and is left out of sizeCount.
		sizeSelections.put(2,true);
		sizeSelections.put(8,true);
		sizeSelections.put(3,true);
		sizeSelections.put(4,true);
		sizeSelections.put(5,true);
		sizeSelections.put(6,true);
		sizeSelections.put(7, true);
	}

	/**
	 * Sync the check box in the type filter dialog based on the filter value.
	 */
	final void syncTypeChecks() {
	    ((CheckBox) typesDialog.findViewById(R.id.traditional)).setChecked(typeSelections.get(2));
	    ((CheckBox) typesDialog.findViewById(R.id.multi_cache)).setChecked(typeSelections.get(3));
	    ((CheckBox) typesDialog.findViewById(R.id.mystery)).setChecked(typeSelections.get(8));
	
	    ((CheckBox) typesDialog.findViewById(R.id.earth)).setChecked(typeSelections.get(137));
	    ((CheckBox) typesDialog.findViewById(R.id.event)).setChecked(typeSelections.get(6));
	    ((CheckBox) typesDialog.findViewById(R.id.virtual)).setChecked(typeSelections.get(4));

	    ((CheckBox) typesDialog.findViewById(R.id.where)).setChecked(typeSelections.get(1858));
	    ((CheckBox) typesDialog.findViewById(R.id.letter)).setChecked(typeSelections.get(5));
	    ((CheckBox) typesDialog.findViewById(R.id.webcam)).setChecked(typeSelections.get(11));

	    ((CheckBox) typesDialog.findViewById(R.id.maze)).setChecked(typeSelections.get(1304));
	    ((CheckBox) typesDialog.findViewById(R.id.ape)).setChecked(typeSelections.get(9));
	}

	/**
	 * Set the selection of the check boxes in the type filter dialog to all be selected.
	 */
	final void selectDefaultTypes() {
		// Twelve base keys, where 3773 is the traditional sub-type that onCreate copies from key
		// 2, then every event sub-type id; afterwards each key that syncTypeChecks reads is true.
		for (int cacheType : new int[] {
		        2, 3773, 3,
		        8, 137, 6,
		        4, 1858, 5,
		        11, 1304, 9}) {
			typeSelections.put(cacheType,true);
		}
    	int[] types = CacheType.TYPE_IDS;
		for (int event:types) {
			typeSelections.put(event,true);
		}

	}

    /**
     * Each reset helper zeroes its count and returns 0, so a caller can reset it and use the value
     * in one expression.
     */
    static int resetExcludedCount(final AdvancedSearchActivity activity) {
        activity.excludedCount = 0;
        return 0;
    }

    static int resetSizeCount(final AdvancedSearchActivity activity) {
        activity.sizeCount = 0;
        return 0;
    }

    static int resetTypeCount(final AdvancedSearchActivity activity) {
        activity.typeCount = 0;
        return 0;
    }

    /**
     * Puts every search field back to its default value.
     */
    static void resetSearchFields(final AdvancedSearchActivity activity) {
        ((EditText) activity.findViewById(R.id.location_text)).setText("");
        // Types go back to all 11, with select-all hidden and deselect-all shown; the boxes are
        // synced only after the map is filled, because syncTypeChecks reads it.
        activity.location = "";
        activity.typeCount = 11;
        activity.selectDefaultTypes();
        activity.typesDialog.findViewById(R.id.all_type).setVisibility(View.GONE);
        activity.typesDialog.findViewById(R.id.deselect_all_type).setVisibility(View.VISIBLE);
        activity.setCountText(R.id.select_type, activity.typeCount, 11);
        activity.selectDefaultTypes();
        activity.syncTypeChecks();
        // Sizes follow the same pattern with 6 and all size keys.
        activity.sizeCount = 6;
        activity.setCountText(R.id.select_size, activity.sizeCount, 6);
        activity.selectDefaultSizes();
        activity.syncSizeChecks();
        activity.sizeDialog.findViewById(R.id.select_all_size).setVisibility(View.GONE);
        activity.sizeDialog.findViewById(R.id.deselect_all_size).setVisibility(View.VISIBLE);
        // Spinner position 0 matches includeMyFinds true.
        activity.includeMyFinds = true;
        ((Spinner) activity.findViewById(R.id.finds_include)).setSelection(0);
        // Ratings reset to 1.0 and 5.0, which toStarIndex maps to the first and last
        // STAR_DRAWABLES, hence 0 and length - 1.
        activity.minDifficulty = 1.0;
        activity.maxDifficulty = 5.0;
        activity.setDifficultyText((TextView) activity.findViewById(R.id.text_difficulty_min), R.string.minimum_S,
                activity.minDifficulty);
        activity.setDifficultyText((TextView) activity.findViewById(R.id.text_difficulty_max), R.string.maximum_S,
                activity.maxDifficulty);
        activity.findImageView(R.id.image_difficulty_min).setImageResource(STAR_DRAWABLES[0]);
        ((SeekBar) activity.findViewById(R.id.difficulty_min)).setProgress(0);
        activity.findImageView(R.id.image_difficulty_max).setImageResource(STAR_DRAWABLES[STAR_DRAWABLES.length - 1]);
        ((SeekBar) activity.findViewById(R.id.difficulty_max)).setProgress(STAR_DRAWABLES.length - 1);
        activity.minTerrain = 1.0;
        activity.maxTerrain = 5.0;
        activity.setDifficultyText((TextView) activity.findViewById(R.id.text_terrain_min), R.string.minimum_S,
                activity.minTerrain);
        activity.setDifficultyText((TextView) activity.findViewById(R.id.text_terrain_max), R.string.maximum_S,
                activity.maxTerrain);
        activity.findImageView(R.id.image_terrain_min).setImageResource(STAR_DRAWABLES[0]);
        ((SeekBar) activity.findViewById(R.id.terrain_min)).setProgress(0);
        activity.findImageView(R.id.image_terrain_max).setImageResource(STAR_DRAWABLES[STAR_DRAWABLES.length - 1]);
        ((SeekBar) activity.findViewById(R.id.terrain_max)).setProgress(STAR_DRAWABLES.length - 1);
        ((EditText) activity.findViewById(R.id.cacheName_text)).setText("");
        activity.cacheName = "";
        // A new empty list replaces the names, and the count text drops to 0 of 5.
        activity.excludedUsers = new ArrayList<>();
        activity.fillExcludedUsers();
        activity.excludedCount = 0;
        ((TextView) activity.findViewById(R.id.select_users)).setText(
                activity.getBaseContext().getString(R.string.X_of_Y, activity.excludedCount, 5));
    }

    static void startSearch(final AdvancedSearchActivity activity) {
        if (!NetUtils.isNetworkAvailable()) {
            // The dialog id is the error string itself, and onCreateDialog builds it from that id.
            activity.showDialog(R.string.Global_error_no_network);
        } else {
            new SearchTask(activity, (byte) 0).execute();
        }
    }


    @Override
    public final int getMenuResource() {
        return R.menu.settings_and_help;
    }

    @Override
    public final void setLayoutWithTitlebar(final int layoutId) {
        // Same steps as the base class, but final; requestWindowFeature must come before
        // setContentView, because Android rejects feature requests once content is added.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        super.setContentView(layoutId);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.custom_titlebar);
        findTextView(R.id.titlebarTxt).setText(this.getTitle());
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title must be set before setLayoutWithTitlebar, which copies getTitle() into the
        // title bar.
        setTitle(getString(R.string.GeocacheSearchActivity_advanced_search));
        setLayoutWithTitlebar(R.layout.advanced_search);

        userName = CurrentUser.getUsername();
        findViewById(R.id.search).setOnClickListener(searchListener);

        findViewById(R.id.reset).setOnClickListener(resetListener);

        // Location and name come from AppSettings and are written back in onPause.
        location = AppSettings.getLocation(this);

        ((EditText) findViewById(R.id.location_text)).setText(location);

        cacheName = AppSettings.getGeocacheName(this);

        ((EditText) findViewById(R.id.cacheName_text)).setText(this.cacheName);

        typeSelections = new HashMap<Integer, Boolean>();

        typesDialog = new Dialog(this, R.style.dialogTransparentBkg);
        typesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        typesDialog.setContentView(R.layout.advanced_search_cachetypes);
        // The type dialog wraps its height, while the info dialog fills the screen.
        typesDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        typeInfoDialog = new Dialog(this, R.style.dialogTransparentBkg);
        typeInfoDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        typeInfoDialog.setContentView(R.layout.geocache_type_info);
        typeInfoDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Setup Click Listeners
        // Clear button
        typesDialog.findViewById(R.id.deselect_all_type).setOnClickListener(deselectTypesListener);

        // Select all button
        typesDialog.findViewById(R.id.all_type).setOnClickListener(selectAllTypesListener);

        // Info button
        typesDialog.findViewById(R.id.info).setOnClickListener(typeInfoListener);

        // All-types-only and traditional-only boxes
        typesDialog.findViewById(R.id.all_only_type).setOnClickListener(clearListener);
        typesDialog.findViewById(R.id.traditional_only).setOnClickListener(sizeDialogListener);

        // Update button
        typesDialog.findViewById(R.id.okType).setOnClickListener(typeOkListener);

        // Open up the dialog when the row is clicked
        findViewById(R.id.SelectTypeRow).setOnClickListener(typeRowListener);

        // Type selections
        typeSelections = AppSettings.getLogTypeVisibility(this);
        // Traditional sub-types
        typeSelections.put(3773, typeSelections.get(2));
        // Event sub-types
        for (int value : CacheType.TYPE_IDS) {
        	// Each event sub-type takes key 6's value, so these keys always start in step with
        	// their parent.
        	typeSelections.put(value, typeSelections.get(6));
        }

        // Count the selected types
        for (int index : typeSelections.keySet()) {
            // Counts every true key, sub-type keys included; the two corrections below take those
            // back out.
            if (typeSelections.get(index)) {
                typeCount++;
            }
        }
        
        // Sub-types are not counted
        if (typeSelections.get(6)) {
        	// When key 6 is true every event sub-type key is true too, so one is removed per id.
        	// Example: the 11 visible keys true plus n distinct sub-type ids gives 11 + 1 + n,
        	// less n and less 1, which is 11.
        	for (int i = 0; i < CacheType.TYPE_IDS.length ; ++i) {
        		typeCount--;
        	}
        }
	
        if (typeSelections.get(2)) {
            typeCount--;
        }
	
	    setCountText(R.id.select_type, typeCount, 11);

	    // None or all selected both fall back to every type selected; the count stays 0 or 11,
	    // which setCountText and applySearchFilters both treat as All.
	    if (typeCount == 0 || typeCount == 11) {
	        selectDefaultTypes();
	    }
	    // Runs after the defaults so the boxes show the final map.
	    syncTypeChecks();


	    setupSizeDialog();

	
		findsSpinnerListener = new IncludeFindsListener(this);
		((Spinner) findViewById(R.id.finds_include)).setOnItemSelectedListener(findsSpinnerListener);
        
	
	    // Restore the finds option
		includeMyFinds = AppSettings.getIncludeMyFinds(this);
		// Position 0 means own finds are included, 1 means they are excluded.
		if (includeMyFinds) {
			((Spinner) findViewById(R.id.finds_include)).setSelection(0);
		} else {
			((Spinner) findViewById(R.id.finds_include)).setSelection(1);
		}		
	
	
	
	    setupExcludeDialog();

	
	    //setDifficulty - min
		((SeekBar) findViewById(R.id.difficulty_min)).setOnSeekBarChangeListener(difficultyMinListener);

		//setDifficulty - max
		((SeekBar) findViewById(R.id.difficulty_max)).setOnSeekBarChangeListener(difficultyMaxListener);
	
		//Min D
		minDifficulty = AppSettings.getDifficultyMin(this);
	    // Each stored rating sets its label, star image and slider; toStarIndex needs it between
	    // 1.0 and 5.0 to stay inside STAR_DRAWABLES.
	    setDifficultyText((TextView)findViewById(R.id.text_difficulty_min),R.string.minimum_S, minDifficulty);

		// The slider listeners are already attached, so the setProgress calls here reach them
		// whenever the position changes.
		findImageView(R.id.image_difficulty_min).setImageResource(STAR_DRAWABLES[toStarIndex(minDifficulty)]);
		// Position the slider
		((SeekBar) findViewById(R.id.difficulty_min)).setProgress(toStarIndex(minDifficulty));
	
		//Max D
		maxDifficulty = AppSettings.getDifficultyMax(this);
		setDifficultyText((TextView)findViewById(R.id.text_difficulty_max),R.string.maximum_S, maxDifficulty);
		findImageView(R.id.image_difficulty_max).setImageResource(STAR_DRAWABLES[toStarIndex(maxDifficulty)]);
		((SeekBar) findViewById(R.id.difficulty_max)).setProgress(toStarIndex(maxDifficulty));
	
		// Terrain min
		((SeekBar) findViewById(R.id.terrain_min)).setOnSeekBarChangeListener(terrainMinListener);
	
		//Terrain max
		((SeekBar) findViewById(R.id.terrain_max)).setOnSeekBarChangeListener(terrainMaxListener);
	
		// Min T
		minTerrain = AppSettings.getTerrainMin(this);

	    setDifficultyText((TextView)findViewById(R.id.text_terrain_min),R.string.minimum_S, minTerrain);
		findImageView(R.id.image_terrain_min).setImageResource(STAR_DRAWABLES[toStarIndex(minTerrain)]);
		// Position the slider
		((SeekBar) findViewById(R.id.terrain_min)).setProgress(toStarIndex(minTerrain));
	
		// Max. T
		maxTerrain = AppSettings.getTerrainMax(this);
	    setDifficultyText((TextView)findViewById(R.id.text_terrain_max),R.string.maximum_S, maxTerrain);
		findImageView(R.id.image_terrain_max).setImageResource(STAR_DRAWABLES[toStarIndex(maxTerrain)]);
		((SeekBar) findViewById(R.id.terrain_max)).setProgress(toStarIndex(maxTerrain));
	}
	@Override
	protected Dialog onCreateDialog(final int id, final Bundle args) {
	    // The dialog id is also the message string resource; any other id returns null and no
	    // dialog is created.
	    AlertDialog result = null;
	    switch (id) {
	        case R.string.error_no_results_translating_location:
	        case R.string.no_results:
	        case R.string.Global_error_no_network:
	        case R.string.Global_error_connecting_to_geocaching_dot_com: {
	            result = new AlertDialog.Builder(this).setPositiveButton(R.string.ok, null).setMessage(id).create();
	            break;
	        }
	        default: {
	            break;
	        }
	    }
	    return result;
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Each field goes back to AppSettings for the next onCreate; the counts are not saved
		// because onCreate recomputes them.
		AppSettings.setLocation(this,location);
		AppSettings.setCacheTypeFilters(this,sizeSelections);
		AppSettings.setIncludeMyFinds(this,includeMyFinds);
		AppSettings.setDifficultyMin(this,minDifficulty);
		AppSettings.setDifficultyMax(this,maxDifficulty);
		AppSettings.setTerrainMin(this,minTerrain);
		AppSettings.setTerrainMax(this,maxTerrain);
		AppSettings.setGeocacheName(this,cacheName);
		AppSettings.setExcludeUsers(this,excludedUsers);
		// The type map is saved with its sub-type keys, which onCreate overwrites from keys 2 and
		// 6 on the next load.
		AppSettings.setLogTypeVisibility(this, typeSelections);
	}

    /**
     * Nine images where index = rating * 2 - 2: 1.0 is stars2 at 0 and 5.0 is stars10 at 8.
     */
    static final int[] STAR_DRAWABLES = { R.drawable.stars2, R.drawable.stars3, R.drawable.stars4, R.drawable.stars5,
            R.drawable.stars6, R.drawable.stars7, R.drawable.stars8, R.drawable.stars9, R.drawable.stars10 };

}
