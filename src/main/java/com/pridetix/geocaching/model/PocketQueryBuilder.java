package com.pridetix.geocaching.model;

import java.util.Date;

/**
 * Used for creating a {@link PocketQuery}
 */
public final class PocketQueryBuilder {
	private int count;
	private Date lastGenerated;
	private long fileSize;
	private String guid;
	private boolean downloadAvailable;
	private String name;
	private int searchType;

	/**
	 * Creates a new builder, initializing fields such that
	 * they represent a "no record" state for {@link PocketQuery}
	 */
	public PocketQueryBuilder() {
		// Same defaults as the PocketQuery constructor, so build() with no setters gives an
		// equivalent empty query.
		this.count = 0;
        this.lastGenerated = DateConstants.EMPTY_DATE;
		this.fileSize = 0;
		this.guid = "";
		this.downloadAvailable = false;
		this.name = "";
		this.searchType = 0;
	}
	
	/**
	 * Sets the number of geocaches in the {@code PocketQuery}.
	 * @param count The number of geocaches in the {@code PocketQuery}
	 */
	public final void setCount(int count) {
		// No range check; negative or zero counts pass through unchanged.
		this.count = count;
	}
	
	/**
	 * Sets the file size, in bytes, for the {@code PocketQuery}
	 * @param fileSize The file size, in bytes, for the {@code PocketQuery}
	 */
	public final void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}

	/**
	 * Sets the globally unique identifier (guid) for the {@code PocketQuery}
	 * @param guid The globally unique identifier (guid) for the {@code PocketQuery}
	 */
	public final void setGuid(String guid) {
		// Null is ignored and the previous value is kept (empty string by default) rather than
		// cleared. setName and setLastGenerated behave the same way.
		if (guid != null) {
			this.guid = guid;
		}
	}

	/**
	 * Sets the date that the {@code PocketQuery} was last generated
	 * @param date The date that the {@code PocketQuery} was last generated
	 */
	public final void setLastGenerated(Date date) {
		if (date != null) {
			// The Date is stored by reference and not copied.
			this.lastGenerated = date;
		}
	}

	/**
	 * Sets a boolean indicating whether the {@code PocketQuery} is available to download.
	 * @param isDownloadAvailable A boolean indicating whether the {@code PocketQuery} is
	 *                            available to download
	 */
	public final void setDownloadAvailable(boolean isDownloadAvailable) {
		this.downloadAvailable = isDownloadAvailable;
	}

	/**
	 * Sets the {@code PocketQuery} search type
	 * @param searchType The {@code PocketQuery} search type
	 */
	public final void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	/**
	 * Sets the name of the {@code PocketQuery}.
	 * @param name The name of the {@code PocketQuery}
	 */
	public final void setName(String name) {
		if (name != null) {
			this.name = name;
		}
	}
	
	/**
	 * Creates a {@link PocketQuery}
	 * @return A {@link PocketQuery}
	 */
	public final PocketQuery build() {
		// Each call returns a new PocketQuery. The same lastGenerated Date object is shared with
		// this builder and with earlier builds.
		PocketQuery query = new PocketQuery();
		query.count = this.count;
		query.lastGenerated = this.lastGenerated;
		query.fileSize = this.fileSize;
		query.guid = this.guid;
		query.downloadAvailable = this.downloadAvailable;
		query.name = this.name;
		query.searchType = this.searchType;
		return query;
	}
}
