/*
 * Shows the app's preference spinners and two action buttons, turning each stored AppSettings
 * value into a spinner position when the screen resumes. Positions are written back through the
 * static save helpers, which the attached listeners call. onCreate binds the buttons once, while
 * onResume re-applies every spinner from the stored settings each time the screen comes back.
 * Sign-out clears the current session and replaces this screen with the sign-in screen.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.settings.AppSettings;
import com.pridetix.geocaching.settings.DatabaseLocation;
import com.pridetix.geocaching.settings.SearchType;
import com.pridetix.geocaching.settings.UnitType;

import roboguice.activity.RoboActivity;
import roboguice.inject.InjectView;

public class SettingsActivity extends RoboActivity {
	@InjectView(R.id.AdvanceButton)
	Spinner advancedSpinner;
	@InjectView(R.id.HideFindsButton)
	Spinner hideFindsSpinner;
	@InjectView(R.id.ExcludeIgnoreListButton)
	Spinner excludeIgnoreListSpinner;
	@InjectView(R.id.UnitsButton)
	Spinner unitsSpinner;
	@InjectView(R.id.DatabaseLocationButton)
	Spinner databaseLocationSpinner;
	@InjectView(R.id.SearchGPXFilesButton)
	Button searchGpxFilesButton;
	@InjectView(R.id.sign_out_button)
	Button signOutButton;
	/**
	 * Listener objects are created once per activity instance and each receives this activity, so
	 * the save helpers act on it; onResume detaches and reattaches them around loading values.
	 */
	private final AdapterView.OnItemSelectedListener databaseLocationListener = new SettingsStorageSelectedListener(this);
	private final AdapterView.OnItemSelectedListener advancedListener = new SettingsFirstSpinnerListener(this);
	private final AdapterView.OnItemSelectedListener hideFindsListener = new SettingsSecondSpinnerListener(this);
	private final AdapterView.OnItemSelectedListener excludeIgnoreListListener = new SettingsThirdSpinnerListener(this);
	final AdapterView.OnItemSelectedListener unitsListener = new SettingsFourthSpinnerListener(this);
	final android.view.View.OnClickListener signOutClickListener = new SettingsFirstButtonClickListener(this);
	final android.view.View.OnClickListener searchGpxClickListener = new SettingsSecondButtonClickListener(this);

	public static Intent createIntent() {
		// Built on the application instance from GEOApplication rather than a caller's context, so
		// callers need no activity at hand to create it.
		return new Intent(GEOApplication.getInstance(), SettingsActivity.class);
	}

	// The following helpers are called by the spinner and button listeners.
	static void saveSearchType(SettingsActivity activity) {
		// Position 0 stores Advanced and any other position Basic, the same order onResume uses
		// when it selects 0 for Advanced and 1 otherwise.
		AppSettings.setSearchType(activity,
				((Spinner) activity.findViewById(R.id.AdvanceButton)).getSelectedItemPosition() == 0
						? SearchType.Advanced : SearchType.Basic);
	}

	static void saveDatabaseLocation(SettingsActivity activity, DatabaseLocation location) {
		// Writes only when the chosen location differs from the stored one, so reselecting the
		// current entry leaves the setting untouched.
		if (AppSettings.getDatabaseLocation(activity) != location) {
			AppSettings.setDatabaseLocation(activity, location);
		}
	}

	static void saveShowFinds(SettingsActivity activity) {
		// Position 0 stores true (finds shown) and position 1 false, matching onResume's
		// 0-for-true mapping.
		AppSettings.setShowFinds(activity,
				((Spinner) activity.findViewById(R.id.HideFindsButton)).getSelectedItemPosition() == 0);
	}

	static void saveExcludeIgnoreList(SettingsActivity activity) {
		// Position 0 stores true for the ignore-list exclusion, the same 0-for-true order onResume
		// uses.
		AppSettings.setExcludeIgnoreListNote(activity,
				((Spinner) activity.findViewById(R.id.ExcludeIgnoreListButton)).getSelectedItemPosition() == 0);
	}

	static void saveUnitType(SettingsActivity activity) {
		// Position 0 stores English and any other position SI; onResume selects 1 only for SI, so
		// any other stored type shows as position 0.
		AppSettings.setUnitType(activity,
				((Spinner) activity.findViewById(R.id.UnitsButton)).getSelectedItemPosition() == 0
						? UnitType.English : UnitType.SI);
	}

	static void signOut(SettingsActivity activity) {
		Intent intent = new Intent(activity, SignInActivity.class);
		// The session is cleared before the sign-in screen starts, and finish() drops settings
		// from the back stack so Back cannot return here after signing out.
		CurrentUser.clearSession();
		activity.startActivity(intent);
		activity.finish();
	}

	static void openGpxFileSearch(SettingsActivity activity) {
		activity.startActivity(SelectGPXFileActivity.createIntent());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_activity);

		// Buttons keep one listener for the activity's lifetime; the spinners are wired in
		// onResume instead.
		searchGpxFilesButton.setOnClickListener(searchGpxClickListener);
		signOutButton.setOnClickListener(signOutClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Each spinner has its listener cleared, its position set from the stored value, then its
		// listener restored, so the selection made here is applied while no save listener is
		// attached.
		advancedSpinner.setOnItemSelectedListener(null);
		advancedSpinner.setSelection(AppSettings.getSearchType() == SearchType.Advanced ? 0 : 1);
		advancedSpinner.setOnItemSelectedListener(advancedListener);
		hideFindsSpinner.setOnItemSelectedListener(null);
		hideFindsSpinner.setSelection(AppSettings.getShowFinds() ? 0 : 1);
		hideFindsSpinner.setOnItemSelectedListener(hideFindsListener);
		excludeIgnoreListSpinner.setOnItemSelectedListener(null);
		excludeIgnoreListSpinner.setSelection(AppSettings.getExcludeIgnoreListNote() ? 0 : 1);
		excludeIgnoreListSpinner.setOnItemSelectedListener(excludeIgnoreListListener);
		unitsSpinner.setOnItemSelectedListener(null);
		unitsSpinner.setSelection(AppSettings.getUnitType() == UnitType.SI ? 1 : 0);
		unitsSpinner.setOnItemSelectedListener(unitsListener);
		databaseLocationSpinner.setOnItemSelectedListener(null);
		// Memory maps to position 0 and any other stored location to position 1.
		databaseLocationSpinner.setSelection(AppSettings.getDatabaseLocation(this) != DatabaseLocation.Memory ? 1 : 0);
		databaseLocationSpinner.setOnItemSelectedListener(databaseLocationListener);
		// The location can be changed only while external storage reports MEDIA_MOUNTED; otherwise
		// the spinner still shows the stored value but is disabled.
		databaseLocationSpinner.setEnabled(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()));
	}
}
