package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A pocket query.
 */
public final class PocketQuery extends BundleSerializable {
    public static final List<PocketQuery> EMPTY_LIST
            = Collections.unmodifiableList(new ArrayList<PocketQuery>(0));
	/**
	 * Shared instance. Its fields are package-visible, so code in this package can change it for
	 * every user.
	 */
	public static final PocketQuery EMPTY = new PocketQuery();
	
	int count;
	long fileSize;
	Date lastGenerated;
	String guid;
	boolean downloadAvailable;
	String name;
	int searchType;

	/**
	 * Creates an empty pocket query.
	 */
	public PocketQuery() {
		count = 0;
        // Every field starts non-null, so writeToBundle can call lastGenerated.getTime().
        lastGenerated = DateConstants.EMPTY_DATE;
		fileSize = 0;
		guid = "";
		downloadAvailable = false;
		name = "";
		searchType = 0;
	}
	
	/**
	 * Gets the number of caches found in this pocket query.
	 * @return The number of caches found in this pocket query
	 */
	public final int getCount() {
		return count;
	}

	@Override
	public final void readFromBundle(Bundle bundle) {
        count = bundle.getInt("mCount");
        fileSize = bundle.getLong("mFileSizeInBytes");
        // getString returns null for missing keys, so guid and name can be null after reading,
        // unlike the constructor defaults.
        guid = bundle.getString("mGuid");
        downloadAvailable = bundle.getBoolean("mIsDownloadAvailable");
        name = bundle.getString("mName");
        searchType = bundle.getInt("mSearchType");
        long time = bundle.getLong("mDateLastGenerated");
        // A stored 0 maps back to EMPTY_DATE. Any other value becomes a new Date.
        lastGenerated = time != 0 ? new Date(time) : DateConstants.EMPTY_DATE;
	}

	@Override
	public final Bundle writeToBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("mCount", count);
		bundle.putLong("mFileSizeInBytes", fileSize);
		bundle.putString("mGuid", guid);
		bundle.putBoolean("mIsDownloadAvailable", downloadAvailable);
		bundle.putString("mName", name);
		bundle.putInt("mSearchType", searchType);
		// Keys must match readFromBundle. The date is written as epoch milliseconds.
		bundle.putLong("mDateLastGenerated", lastGenerated.getTime());
		return bundle;
	}

	/**
	 * Gets the date that this pocket query was last generated
	 * @return The date that this pocket query was last generated
	 */
	public final Date getLastGenerated() {
		return lastGenerated;
	}

	/**
	 * Gets a globally unique identifier
	 * @return A globally unique identifier
	 */
	public final String getGuid() {
		return guid;
	}

	public final String getName() { return name; }

	/**
	 * Gets a boolean indicating whether this {@code PocketQuery} was generated
	 * at least once.
	 * @return A boolean indicating whether this {@code PocketQuery} was generated
	 *         at least once
	 */
	public final boolean hasLastGenerated() { return lastGenerated != DateConstants.EMPTY_DATE && lastGenerated.getYear() > 0; }

	/**
	 * Gets a boolean indicating whether this {@code PocketQuery} is available to download.
	 * @return A boolean indicating whether this {@code PocketQuery} is available to download
	 */
	public final boolean isDownloadAvailable() {
		return downloadAvailable;
	}
}
