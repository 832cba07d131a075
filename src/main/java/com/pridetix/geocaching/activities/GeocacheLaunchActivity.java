/*
 * Opens a geocache from the URI that launched this activity. onCreate finishes at once when there
 * is no intent or no data; otherwise it runs a CacheCleanupTask with loadListener attached.
 * openGeocacheFromUrl takes the geocache code from the URI and starts a GeocacheLaunchSearchTask
 * for it, or shows a toast and finishes when no code is found. The two error ids handled in
 * onCreateDialog both build an OK dialog.
 */
package com.pridetix.geocaching.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.CacheCleanupTask;
import com.pridetix.geocaching.task.DialogTask;
import com.pridetix.geocaching.task.TaskListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeocacheLaunchActivity extends Activity {
	/**
	 * matches() needs the whole path to fit. For example, "/GC1ABC" gives "GC1ABC", but
	 * "/geocache/GC1ABC" does not match. The match ignores case, and the code keeps the case used
	 * in the URL.
	 */
	static final Pattern geocachePattern = Pattern.compile("/(gc[0-9a-z]+)", Pattern.CASE_INSENSITIVE );
	/**
	 * The '?' is escaped and matched literally, which is why the path and query are joined again
	 * before this pattern is tested.
	 */
	static final Pattern seekPattern = Pattern.compile("/seek/cache_details.aspx\\?wp=(gc[0-9a-z]+)", Pattern.CASE_INSENSITIVE );
	
	private TaskListener loadListener = new GeocacheLaunchListener(this);
	
	// Finds the geocache code in the launching URL and fetches that geocache
	void openGeocacheFromUrl()
	{
		Uri data = getIntent().getData();
		String path = data.getPath();
		Matcher matcher = geocachePattern.matcher( path );
		String code;
		if ( matcher.matches() )
		{
			code = matcher.group( 1 );
		}
		else
		{
			// The waypoint of a cache details link is in the query, which getPath() leaves out
			String query = data.getQuery();
			// For path "/seek/cache_details.aspx" and query "wp=GC12", the joined string
			// "/seek/cache_details.aspx?wp=GC12" gives the code "GC12".
			Matcher seekMatcher = seekPattern.matcher( query == null ? path : path + "?" + query );
			if ( seekMatcher.matches() )
				code = seekMatcher.group( 1 );
			else
				code = null;
		}
		if ( code == null )
		{
			Toast.makeText( this, R.string.GeocacheLaunchActivity_invalid_geocache_url, Toast.LENGTH_LONG ).show();
			finish();
		}
		else
		{
			new GeocacheLaunchSearchTask( this, code ).execute( new Void[0] );
		}
	}
	
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		if(getIntent() == null || getIntent().getData() == null)
		{
			finish();
		}
		else
		{
			DialogTask task = new CacheCleanupTask(this);
			task.setListener(loadListener);
			task.execute();
		}
	}
	
	@Override
	protected Dialog onCreateDialog( int id, Bundle args )
	{
		Dialog dialog = null;
		switch ( id )
		{
			// The dialog id is also the string resource of its message. Both error ids fall
			// through to one builder, and any other id returns null.
			case R.string.Global_error_connecting_to_geocaching_dot_com:
			case R.string.Global_error_no_network:
				dialog = new AlertDialog.Builder( this ).setMessage( id ).setPositiveButton( R.string.ok,
						new GeocacheLaunchCancelListener(this) ).create();
		}
		return dialog;
	}
}
