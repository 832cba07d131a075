package com.pridetix.geocaching.model;

import java.util.Date;

/**
 * Class for building Souvenir objects.
 */
public final class SouvenirBuilder {
	/**
	 * getCache returns this same object. Setter calls after getCache still change the cache
	 * already handed out.
	 */
	private Souvenir geocache;

	/**
	 * Creates a new {@code SouvenirBuilder}.
	 */
	public SouvenirBuilder() {
		// Starts from Souvenir defaults: empty strings, EMPTY_DATE dates, zero ids and false
		// flags.
		this.geocache = new Souvenir();
	}

    /**
     * Gets the new geocache
     *
     * @return the new geocache
     */
    public final Souvenir getCache() { return geocache; }

    public final Souvenir build() { return geocache; }

    /**
	 * Sets the date that the user discovered this Souvenir.
	 * @param date The date that the user discovered this Souvenir
	 */
	public final void setDateDiscovered(Date date) {
		// Null maps to EMPTY_DATE, because writeToBundle calls getTime() on every date.
		if (date == null) {
			geocache.dateDiscovered = DateConstants.EMPTY_DATE;
		}
		else {
			// The Date is stored by reference and not copied.
			this.geocache.dateDiscovered = date;
		}
	}

	/**
	 * Sets interesting facts about the artist who created this Souvenir.
	 * @param aboutTheArtist Interesting facts about the artist who created this Souvenir
	 */
	public final void setAboutTheArtist(String aboutTheArtist) {
		// Null strings become empty, so a value set through this builder never reads back as null.
		// Unlike PocketQueryBuilder, null here clears the field instead of keeping the old value.
		if (aboutTheArtist == null) {
			geocache.aboutTheArtist = "";
		}
		else {
			this.geocache.aboutTheArtist = aboutTheArtist;
		}
	}

	/**
	 * Sets a boolean indicating whether this Souvenir is active.
	 * @param active A boolean indicating whether this Souvenir is active
	 */
	public final void setActive(boolean active) {
		this.geocache.active = active;
	}

	/**
	 * Sets the cacheId of this Souvenir.
	 * @param cacheId The cacheId of this Souvenir
	 */
	public final void setCacheId(int cacheId) {
		// No validation; any int, including 0 or negative, is stored.
		this.geocache.cacheId = cacheId;
	}

	/**
	 * Sets the end of this Souvenir's date range.
	 * @param dateActiveUntil The end of this Souvenir's date range
	 */
	public final void setDateRangeEnd(Date dateActiveUntil) {
		// Null maps to EMPTY_DATE, for the same reason as setDateDiscovered.
		if (dateActiveUntil == null) {
			geocache.dateRangeEnd = DateConstants.EMPTY_DATE;
		}
		else {
			this.geocache.dateRangeEnd = dateActiveUntil;
		}
	}

	/**
	 * Sets the name of the artist who created this Souvenir.
	 * @param artistName The name of the artist who created this Souvenir
	 */
	public final void setArtistName(String artistName) {
		if (artistName == null) {
			geocache.artistName = "";
		}
		else {
			this.geocache.artistName = artistName;
		}
	}

	/**
	 * Sets a boolean indicating whether the user has viewed this Souvenir.
	 * @param viewed A boolean indicating whether the user has viewed this Souvenir
	 */
	public final void setViewed(boolean viewed) {
		this.geocache.viewed = viewed;
	}

	/**
	 * Sets the countryId of the country that this Souvenir is in.
	 * @param countryId The countryId of the country that this Souvenir is in
	 */
	public final void setCountryId(int countryId) {
		this.geocache.countryId = countryId;
	}

	/**
	 * Sets the start of this Souvenir's date range.
	 * @param dateRangeStart The start of this Souvenir's date range
	 */
	public final void setDateRangeStart(Date dateRangeStart) {
		// Null maps to EMPTY_DATE. No check is made that the start is before dateRangeEnd.
		if (dateRangeStart == null) {
			geocache.dateRangeStart = DateConstants.EMPTY_DATE;
		}
		else {
			this.geocache.dateRangeStart = dateRangeStart;
		}
	}

	/**
	 * Sets the artist url of this Souvenir.
	 * @param url The artist url of this Souvenir
	 */
	public final void setArtistUrl(String url) {
		if (url == null) {
			geocache.artistUrl = "";
		}
		else {
			this.geocache.artistUrl = url;
		}
	}

	/**
	 * Sets the creatorId of the creator of this Souvenir.
	 * @param creatorId The creatorId of the creator of this Souvenir
	 */
	public final void setCreatorId(int creatorId) {
		this.geocache.creatorId = creatorId;
	}

	/**
	 * Sets the coordinates of this Souvenir.
	 * @param coordinates The coordinates of this Souvenir
	 */
	public final void setCoordinates(String coordinates) {
		// Stored as given. The format is neither checked nor parsed.
		if (coordinates == null) {
			geocache.coordinates = "";
		}
		else {
			this.geocache.coordinates = coordinates;
		}
	}

	/**
	 * Sets a "how this cache was found" value.
	 * @param howFound A "how this cache was found" value
	 */
	public final void setHowFound(int howFound) {
		this.geocache.howFound = howFound;
	}

	/**
	 * Sets the creatorGuid of this Souvenir.
	 * @param creatorGuid The creatorGuid of this Souvenir
	 */
	public final void setCreatorGuid(String creatorGuid) {
		if (creatorGuid == null) {
			geocache.creatorGuid = "";
		}
		else {
			this.geocache.creatorGuid = creatorGuid;
		}
	}

	/**
	 * Sets a value for ignoring locations.
	 * @param ignoreLocation the ignore location value
	 */
	public final void setIgnoreLocation(int ignoreLocation) {
		this.geocache.ignoreLocation = ignoreLocation;
	}

	/**
	 * Sets the name of the creator of this Souvenir.
	 * @param creatorName The name of the creator of this Souvenir
	 */
	public final void setCreatorName(String creatorName) {
		if (creatorName == null) {
			geocache.creatorName = "";
		}
		else {
			this.geocache.creatorName = creatorName;
		}
	}

	/**
	 * Sets a value indicating whether this Souvenir has been approved or not.
	 */
	public final void setApproved(int value) { this.geocache.approved = value; }

	/**
	 * Sets the url for the creator of this Souvenir.
	 * @param creatorUrl The url for the creator of this Souvenir
	 */
	public final void setCreatorUrl(String creatorUrl) {
		if (creatorUrl == null) {
			geocache.creatorUrl = "";
		}
		else {
			this.geocache.creatorUrl = creatorUrl;
		}
	}

	/**
	 * Sets the souvenir ID of the Souvenir associated with this Souvenir.
	 * @param souvenirId The souvenir ID of the Souvenir associated with this Souvenir
	 */
	public final void setSouvenirId(int souvenirId) {
		// This value is also the id markViewed marks as viewed in the database.
		this.geocache.souvenirId = souvenirId;
	}

	/**
	 * Sets the feedback text for this Souvenir.
	 * @param feedback The feedback text for this Souvenir
	 */
	public final void setFeedback(String feedback) {
		if (feedback == null) {
			geocache.feedback = "";
		}
		else {
			this.geocache.feedback = feedback;
		}
	}

	/**
	 * Sets the ID of the state that this Souvenir is in.
	 * @param stateId The ID of the state that this Souvenir is in
	 */
	public final void setStateId(int stateId) {
		this.geocache.stateId = stateId;
	}

	/**
	 * Sets the image path.
	 * @param imagePath The image path
	 */
	public final void setImagePath(String imagePath) {
		if (imagePath == null) {
			geocache.imagePath = "";
		}
		else {
			this.geocache.imagePath = imagePath;
		}
	}

	/**
	 * Sets the text associated with this Souvenir.
	 * @param information The text associated with this Souvenir
	 */
	public final void setInformation(String information) {
		if (information == null) {
			geocache.information = "";
		}
		else {
			this.geocache.information = information;
		}
	}

	/**
	 * Sets the path to the lua file for this Souvenir.
	 * @param luaPath the path to the lua file for this Souvenir
	 */
	public final void setLuaPath(String luaPath) {
		if (luaPath == null) {
			geocache.luaPath = "";
		}
		else {
			this.geocache.luaPath = luaPath;
		}
	}

	/**
	 * Sets a unique identifier for the Souvenir associated with this Souvenir.
	 * @param souvenirGuid A unique identifier for the Souvenir associated with this Souvenir
	 */
	public final void setSouvenirGuid(String souvenirGuid) {
		if (souvenirGuid == null) {
			geocache.souvenirGuid = "";
		}
		else {
			this.geocache.souvenirGuid = souvenirGuid;
		}
	}

	/**
	 * Sets the path to the thumbnail image of the Souvenir associated with this Souvenir.
	 * @param thumbPath the path to the thumbnail image of the Souvenir associated with this Souvenir
	 */
	public final void setThumbPath(String thumbPath) {
		if (thumbPath == null) {
			geocache.thumbPath = "";
		}
		else {
			this.geocache.thumbPath = thumbPath;
		}
	}

	/**
	 * Sets the title of this Souvenir entity.
	 * @param title the title of this Souvenir entity
	 */
	public final void setTitle(String title) {
		if (title == null) {
			geocache.title = "";
		}
		else {
			this.geocache.title = title;
		}
	}
}
