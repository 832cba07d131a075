/*
 * Shows a help screen with two entries, which open the about page and the tutorial through
 * listeners given this activity. Saving and restoring state are empty, since the screen holds no
 * data of its own.
 */
package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.os.Bundle;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;

/**
 * Help screen with links to the about page and the tutorial.
 */

public class HelpActivity extends Activity
{

	@Override
	public final void saveState(Bundle state)
	{
	}

	@Override
	public final void restoreState(Bundle state)
	{
	}

	@Override
	final public int getMenuResource()
	{
		return R.menu.geocache_help_activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setLayoutWithTitlebar(R.layout.geocache_help_activity);

		findViewById(R.id.geocache_help_activity_about).setOnClickListener(new OpenAboutClickListener(this));
		findViewById(R.id.geocache_help_activity_tutorial).setOnClickListener(new OpenTutorialClickListener(this));
	}

	/**
	 * Uses the application instance as the context, so the intent can be built without a running
	 * activity.
	 */
	public static Intent createIntent()
	{
		return new Intent(GEOApplication.getInstance(), HelpActivity.class);
	}
}
