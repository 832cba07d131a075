package com.pridetix.geocaching.model;

import android.content.Context;
import android.os.Bundle;

import com.pridetix.geocaching.database.GeocacheDatabase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Represents a souvenir. */
public final class Souvenir extends BundleSerializable {
	public static final List<Souvenir> EMPTY_LIST =
			Collections.unmodifiableList(new ArrayList<Souvenir>(0));
	/**
	 * Shared instance. Its fields are package-visible, so code in this package can change it for
	 * every user.
	 */
	public static final Souvenir EMPTY = new Souvenir();

	int stateId;
	int cacheId;
	int countryId;
	int creatorId;
	int howFound;
	int ignoreLocation;
	boolean active;
	int approved;
	int souvenirId;
	/**
	 * Strings start empty and dates start at EMPTY_DATE. writeToBundle calls getTime() on each
	 * date, so a date field must never be null.
	 */
	String aboutTheArtist = "";
	String artistName = "";
	String artistUrl = "";
	String coordinates = "";
	String creatorGuid = "";
	String creatorName = "";
	String creatorUrl = "";
	Date dateDiscovered = DateConstants.EMPTY_DATE;
	Date dateRangeEnd = DateConstants.EMPTY_DATE;
	Date dateRangeStart = DateConstants.EMPTY_DATE;
	String feedback = "";
	boolean viewed = false;
	String imagePath = "";
	String information = "";
	String luaPath = "";
	String souvenirGuid = "";
	String thumbPath = "";
	String title = "";

	/**
	 * Returns a geocache with blank properties
	 */
	public Souvenir() {
	}

	/**
	 * Gets a boolean indicating whether the user has viewed this Souvenir.
	 * @return A boolean indicating whether the user has viewed this Souvenir
	 */
	public final boolean isViewed() {
		return viewed;
	}

	/**
	 * Gets interesting facts about the artist who created this Souvenir.
	 * @return Interesting facts about the artist who created this Souvenir
	 */
	public final String getAboutTheArtist() {
		return aboutTheArtist;
	}

	/**
	 * Marks this souvenir as viewed, meaning the user has seen the souvenir.
	 * @param context application context
	 */
	public final void markViewed(Context context) {
		// Rejects a null context before any database change is made.
		if (context == null) {
			throw new NullPointerException("context is null");
		}
		GeocacheDatabase database = new GeocacheDatabase();
		// The database entry for souvenirId is marked first. viewed is set only if
		// markSouvenirViewed returns without throwing.
		database.markSouvenirViewed(souvenirId);
		viewed = true;
	}

	@Override
	public final void readFromBundle(Bundle bundle) {
		// getString returns null for missing keys, so string fields can become null here, unlike
		// the defaults and the builder.
		aboutTheArtist = bundle.getString("mAboutTheArtist");
		artistName = bundle.getString("mArtistName");
		artistUrl = bundle.getString("mArtistURL");
		cacheId = bundle.getInt("mCacheID");
		coordinates = bundle.getString("mCoordinates");
		countryId = bundle.getInt("mCountryId");
		creatorGuid = bundle.getString("mCreatorGuid");
		creatorId = bundle.getInt("mCreatorId");
		creatorName = bundle.getString("mCreatorName");
		creatorUrl = bundle.getString("mCreatorURL");
		feedback = bundle.getString("mFeedback");
		howFound = bundle.getInt("mHowFound");
		ignoreLocation = bundle.getInt("mIgnoreLocation");
		imagePath = bundle.getString("mImagePath");
		information = bundle.getString("mInformation");
		active = bundle.getBoolean("mIsActive");
		// approved is read as an int, not a boolean, and must be written the same way.
		approved = bundle.getInt("mIsApproved");
		viewed = bundle.getBoolean("mIsViewed");
		luaPath = bundle.getString("mLuaPath");
		souvenirGuid = bundle.getString("mSouvenirGuid");
		souvenirId = bundle.getInt("mSouvenirID");
		stateId = bundle.getInt("mStateID");
		thumbPath = bundle.getString("mThumbPath");
		title = bundle.getString("mTitle");
		// A missing key or a stored 0 maps back to EMPTY_DATE rather than to a Date at epoch 0.
		long time = bundle.getLong("mDateDiscovered", 0);
		dateDiscovered = time != 0 ? new Date(time) : DateConstants.EMPTY_DATE;
		time = bundle.getLong("mDateRangeEnd", 0);
		dateRangeEnd = time != 0 ? new Date(time) : DateConstants.EMPTY_DATE;
		time = bundle.getLong("mDateRangeStart", 0);
		dateRangeStart = time != 0 ? new Date(time) : DateConstants.EMPTY_DATE;
	}

	@Override
	public final Bundle writeToBundle() {
		Bundle bundle = new Bundle();
		// Every key must match readFromBundle. The three dates are written as epoch milliseconds.
		bundle.putString("mAboutTheArtist", aboutTheArtist);
		bundle.putString("mArtistName", artistName);
		bundle.putString("mArtistURL", artistUrl);
		bundle.putInt("mCacheID", cacheId);
		bundle.putString("mCoordinates", coordinates);
		bundle.putInt("mCountryId", countryId);
		bundle.putString("mCreatorGuid", creatorGuid);
		bundle.putInt("mCreatorId", creatorId);
		bundle.putString("mCreatorName", creatorName);
		bundle.putString("mCreatorURL", creatorUrl);
		// EMPTY_DATE is written as its own getTime() value. It comes back as EMPTY_DATE only if
		// that value is 0.
		bundle.putLong("mDateDiscovered", dateDiscovered.getTime());
		bundle.putLong("mDateRangeEnd", dateRangeEnd.getTime());
		bundle.putLong("mDateRangeStart", dateRangeStart.getTime());
		bundle.putString("mFeedback", feedback);
		bundle.putInt("mHowFound", howFound);
		bundle.putInt("mIgnoreLocation", ignoreLocation);
		bundle.putString("mImagePath", imagePath);
		bundle.putString("mInformation", information);
		bundle.putBoolean("mIsActive", active);
		bundle.putInt("mIsApproved", approved);
		bundle.putBoolean("mIsViewed", viewed);
		bundle.putString("mLuaPath", luaPath);
		bundle.putString("mSouvenirGuid", souvenirGuid);
		bundle.putInt("mSouvenirID", souvenirId);
		bundle.putInt("mStateID", stateId);
		bundle.putString("mThumbPath", thumbPath);
		bundle.putString("mTitle", title);
		return bundle;
	}

	/**
	 * Gets the name of the artist who created this Souvenir.
	 * @return The name of the artist who created this Souvenir
	 */
	public final String getArtistName() {
		return artistName;
	}

	/**
	 * Gets the artist url of this Souvenir.
	 * @return The artist url of this Souvenir
	 */
	public final String getArtistUrl() {
		return artistUrl;
	}

	/**
	 * Gets the cacheId of this Souvenir.
	 * @return The cacheId of this Souvenir
	 */
	public final int getCacheId() {
		return cacheId;
	}

	/**
	 * Gets the coordinates of this Souvenir.
	 * @return The coordinates of this Souvenir
	 */
	public final String getCoordinates() {
		// Kept as the raw string given to the builder or bundle; it is not parsed here.
		return coordinates;
	}

	/**
	 * Gets the countryId of the country that this Souvenir is in.
	 * @return The countryId of the country that this Souvenir is in
	 */
	public final int getCountryId() {
		return countryId;
	}

	public final int getCreatorId() {
		return creatorId;
	}

	/**
	 * Gets the creatorGuid of this Souvenir.
	 * @return The creatorGuid of this Souvenir
	 */
	public final String getCreatorGuid() {
		return creatorGuid;
	}

	/**
	 * Gets the name of the creator of this Souvenir.
	 * @return The name of the creator of this Souvenir
	 */
	public final String getCreatorName() {
		return creatorName;
	}

	/**
	 * Gets the url for the creator of this Souvenir.
	 * @return The url for the creator of this Souvenir
	 */
	public final String getCreatorUrl() {
		return creatorUrl;
	}

	/**
	 * Gets the date that the user discovered this Souvenir.
	 * @return The date that the user discovered this Souvenir
	 */
	public final Date getDateDiscovered() {
		// Returned without copying, so changing the Date changes this Souvenir.
		return dateDiscovered;
	}

	/**
	 * Gets the end of this Souvenir's date range.
	 * @return The end of this Souvenir's date range
	 */
	public final Date getDateRangeEnd() {
		// Returned without copying, so changing the Date changes this Souvenir.
		return dateRangeEnd;
	}

	/**
	 * Gets the start of this Souvenir's date range.
	 * @return The start of this Souvenir's date range
	 */
	public final Date getDateRangeStart() {
		// Returned without copying, so changing the Date changes this Souvenir.
		return dateRangeStart;
	}

	/**
	 * Gets the feedback text for this Souvenir.
	 * @return The feedback text for this Souvenir
	 */
	public final String getFeedback() {
		return feedback;
	}

	/**
	 * Gets a "how this cache was found" value.
	 * @return A "how this cache was found" value
	 */
	public final int getHowFound() {
		return howFound;
	}

	/**
	 * Gets a value for ignoring locations.
	 * @return The ignore location value
	 */
	public final int getIgnoreLocation() {
		return ignoreLocation;
	}

	/**
	 * Gets the image path.
	 * @return The image path
	 */
	public final String getImagePath() {
		return imagePath;
	}

	/**
	 * Gets the text associated with this Souvenir.
	 * @return The text associated with this Souvenir
	 */
	public final String getInformation() {
		return information;
	}

	/**
	 * Gets the path to the lua file for this Souvenir
	 * @return The path to the lua file for this Souvenir
	 */
	public final String getLuaPath() {
		return luaPath;
	}

	/**
	 * Gets a unique identifier for the Souvenir associated with this Souvenir.
	 * @return A unique identifier for the Souvenir associated with this Souvenir
	 */
	public final String getSouvenirGuid() {
		return souvenirGuid;
	}

	/**
	 * Gets the souvenir ID of the Souvenir associated with this Souvenir.
	 * @return The souvenir ID of the Souvenir associated with this Souvenir
	 */
	public final int getSouvenirId() {
		// Also the id markViewed marks as viewed in GeocacheDatabase.
		return souvenirId;
	}

	/**
	 * Gets the ID of the state that this Souvenir is in.
	 * @return The ID of the state that this Souvenir is in
	 */
	public final int getStateId() {
		return stateId;
	}

	/**
	 * Gets the path to the thumbnail image of the Souvenir associated with this Souvenir.
	 * @return The path to the thumbnail image of the Souvenir associated with this Souvenir
	 */
	public final String getThumbPath() {
		return thumbPath;
	}

	/**
	 * Gets the title of this Souvenir entity.
	 * @return The title of this Souvenir entity
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * Gets a boolean indicating whether this Souvenir is active.
	 * @return A boolean indicating whether this Souvenir is active
	 */
	public final boolean isActive() {
		return active;
	}

	/**
	 * Gets a value indicating whether this Souvenir has been approved.
	 * @return The current value of this Souvenir's approval status
	 */
	public final int getApproved() { return approved; }
}
