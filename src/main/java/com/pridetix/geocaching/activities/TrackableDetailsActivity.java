package com.pridetix.geocaching.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridetix.geocaching.R;
import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.database.GeocacheDatabase;
import com.pridetix.geocaching.model.CurrentUser;
import com.pridetix.geocaching.model.Photo;
import com.pridetix.geocaching.model.Trackable;
import com.pridetix.geocaching.model.PendingTrackableLog;
import com.pridetix.geocaching.model.GeocacheLogEditor;
import com.pridetix.geocaching.geometry.HtmlUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Details for one trackable, taken from the "Trackable" and "TrackableCode" extras.
 */
public class TrackableDetailsActivity extends Activity
{
	/**
	 * Show the details activity
	 * 
	 * @param trackable Trackable to show
	 * @param trackingCode code the trackable was looked up with
	 */
	public static Intent createIntent(final Trackable trackable, final String trackingCode)
	{
		// These keys must match the ones used in restoreState and saveState.
		return new Intent(GEOApplication.getInstance(), TrackableDetailsActivity.class)
				.putExtra("Trackable", trackable.writeToBundle()).putExtra("TrackableCode",
						trackingCode);
	}

	// the trackable we're showing
	Trackable		trackable;
	/**
	 * The code the trackable was looked up with; it may be a tracking code or a public "tb" code.
	 */
	String			trackableCode;

	// show the description
	private final View.OnClickListener	aboutClickListener	= new TrackableAboutClickListener(this);

	// show the goal
	private final View.OnClickListener	goalClickListener	= new TrackableGoalClickListener(this);

	// show the logs
	private final View.OnClickListener	logsClickListener	= new TrackableLogsClickListener(this);

	// show the website
	private final View.OnClickListener	websiteClickListener	= new TrackableWebsiteClickListener(this);

	// log this trackable
	private View.OnClickListener		logClickListener	= new TrackableRefreshClickListener(this);

	/**
	 * Set up the row to allow clicking if it has any content to show
	 */
	private void setRowEnabled(final int row, final int textViewId, final boolean enabled)
	{
		final View rowView = findViewById(row);
		final TextView textView = (TextView)findViewById(textViewId);

		// A disabled row does not take clicks; the grey text only signals that.
		rowView.setEnabled(enabled);

		if(!enabled)
			textView.setTextColor(Color.GRAY);
		else
			textView.setTextColor(Color.BLACK);
	}

	/**
	 * Open the log screen with the stored log for this trackable, or a new one
	 */
	static void logTrackable(final TrackableDetailsActivity activity)
	{
		// The user must be loaded before the owner ids are compared with CurrentUser.getUserId()
		// below.
		CurrentUser.loadFromPreferences();

		// PendingTrackableLog.DEFAULT is a sentinel, compared by identity.
		PendingTrackableLog log = new GeocacheDatabase().getPendingLog(activity.trackable.getCode());

		// start a new log if none is stored or the stored one has type 14 or 75
		if((log == PendingTrackableLog.DEFAULT) || (log.getLogTypeId() == 14L) || (log.getLogTypeId() == 75L))
		{
			final GeocacheLogEditor builder = new GeocacheLogEditor();

			builder.setGeocacheCode(activity.trackable.getCurrentGeocacheCode());
			builder.setGeocacheName(activity.trackable.getName());
			builder.setTravelBugIconUrl(activity.trackable.getIconUrl());
			builder.setTravelBugType(activity.trackable.getTbTypeName());
			builder.setNote("");
			builder.setTravelBugCode(activity.trackable.getCode());
			builder.setTravelBugName(activity.trackable.getName());
			builder.setDateLogged(new Date());

			// a code starting with "tb" is not used as the tracking code
			if(activity.trackableCode.toLowerCase().startsWith("tb"))
				builder.setTrackingNumber("");
			else
				builder.setTrackingNumber(activity.trackableCode);

			log = builder.getLog();
		}

		// The two flags say whether the current user is the current owner and the original owner.
		CreateTrackableLogActivity.start(activity, log,
				activity.trackable.getCurrentOwner().getMemberId() == CurrentUser.getUserId(),
				activity.trackable.getOriginalOwner().getMemberId() == CurrentUser.getUserId());
	}

	// implementation

	@Override
	public final int getMenuResource()
	{
		return R.menu.geocache_view_activity;
	}

	@Override
	public final void restoreState(final Bundle savedInstanceState)
	{
		trackable = new Trackable();
		trackable.readFromBundle(savedInstanceState.getBundle("Trackable"));
		trackableCode = savedInstanceState.getString("TrackableCode");
	}

	@Override
	public final void saveState(final Bundle outState)
	{
		outState.putBundle("Trackable", trackable.writeToBundle());
		outState.putString("TrackableCode", trackableCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results for other request codes are ignored.
		if(requestCode == 49363)
		{
			// check the result
			if(resultCode == Activity.RESULT_OK)
			{
				// get the type created
				final long createdLogType = data.getExtras().getLong("CreatedLogType");

				if((createdLogType == 13) || (createdLogType == 19))
				{
					// log types 13 and 19 move the trackable to the current user
					trackable.clearCurrentGeocacheCode();
					// The cache code is cleared first so onResume skips the cache branch and shows
					// the current user as the holder.
					trackable.setCurrentOwner(CurrentUser.toSnapshot());
				}
			}
		}
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// trackable is only assigned in restoreState, so it stays null if that never filled it in.
		if(trackable == null)
		{
			Log.e(getClass().getName(), "No Trackable passed to Trackable Details!");

			finish();
		}
		else
		{
			// if the "original tracking code" is available use it
			final String originalTrackingCode = trackable.getTrackingCode();

			// getTrackingCode is expected to be non-null; an empty one shows the code alone.
			if(originalTrackingCode.length() > 0)
				setTitle(String.format("%s / %s", trackable.getCode(), originalTrackingCode));
			else
				setTitle(trackable.getCode());

			setLayoutWithTitlebar(R.layout.trackabledetails);

			// Update fields on activity layout
			TextView text;
			ImageView image;

			text = (TextView)findViewById(R.id.trackableName);
			text.setText(trackable.getName());

			text = (TextView)findViewById(R.id.trackableUser);
			text.setText(getString(R.string.by_S, trackable.getOriginalOwnerUsername()));
			text.setVisibility(View.VISIBLE);

			// Loads the icon
			image = (ImageView)findViewById(R.id.trackableImage);

			if(HtmlUtils.isNotEmpty(trackable.getIconUrl()))
			{
				// With no bitmap, the default icon is shown and the icon is downloaded into
				// the photo cache under its URL-encoded URL.
				Bitmap bm = Photo.loadPhoto(trackable.getIconUrl(), null);

				if(bm != null)
					image.setImageBitmap(bm);
				else
				{
					final String encodedURL = URLEncoder.encode(trackable.getIconUrl());
					final File cachedFile = new File(Photo.getCachePhotoDir(this), encodedURL);

					// set it to the default just in case
					image.setImageResource(R.drawable.trackable_icon);

					// then download
					new TrackableImageLoadTask(this, trackable.getIconUrl(), cachedFile).execute();
				}
			}
			else
			{
				image.setImageResource(R.drawable.trackable_icon);
			}

			// Set up the rows for content
			setRowEnabled(R.id.AboutThisTrackable, R.id.AboutThisTrackableText, HtmlUtils
					.isNotEmpty(trackable.getDescription()));

			// Only the about and goal rows depend on content; the logs, log and website rows are
			// always clickable.
			setRowEnabled(R.id.TrackableGoal, R.id.TrackableGoalText, HtmlUtils.isNotEmpty(trackable
					.getCurrentGoal()));

			// Set the listeners
			findViewById(R.id.TrackableGoal).setOnClickListener(goalClickListener);
			findViewById(R.id.AboutThisTrackable).setOnClickListener(aboutClickListener);
			findViewById(R.id.ViewTrackableLogs).setOnClickListener(logsClickListener);
			findViewById(R.id.LogThisTrackable).setOnClickListener(logClickListener);
			findViewById(R.id.ViewTrackableOnGeocachingDotCom)
			.setOnClickListener(websiteClickListener);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Runs after onActivityResult, so a log that moved the trackable is already reflected
		// here.
		final View originalOwnerLayout = findViewById(R.id.trackableUser);
		final TextView status = (TextView)findViewById(R.id.cacheLastSeenText);
		final TextView cacheCode = (TextView)findViewById(R.id.cacheCodeText);

		if(trackable.hasCurrentGeocacheCode())
		{
			status.setText(getString(R.string.TrackableDetailsActivity_last_seen_in_cache));

			cacheCode.setText(trackable.getCurrentGeocacheCode());
			cacheCode.setVisibility(View.VISIBLE);
		}
		else
		{
			cacheCode.setVisibility(View.GONE);

			if(trackable.hasCurrentOwnerName())
			{
				final String currentOwner;

				// When the holder is the original owner, a fixed label is shown instead of the
				// username.
				if((trackable.getCurrentOwner().getMemberId()) == trackable.getOriginalOwner().getMemberId())
				{
					currentOwner = getString(R.string.TrackableDetailsActivity_the_owner);
				}
				else
				{
					currentOwner = trackable.getCurrentOwnerUsername();
				}

				status.setText(getString(R.string.TrackableDetailsActivity_last_seen_in_hands_of_format,
						currentOwner));
			}
			else if(trackable.hasOriginalOwnerName())
			{
				// There is an owner but no known holder or cache.
				status.setText(R.string.TrackableDetailsActivity_unknown);
			}
			else
			{
				status.setText(getString(R.string.TrackableDetailsActivity_trackable_not_activated_format,
						trackable.getTbTypeName()));

				// With no owner name at all the trackable counts as not activated, and the owner
				// line is hidden.
				originalOwnerLayout.setVisibility(View.GONE);
			}
		}
	}
}
