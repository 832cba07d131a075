package com.pridetix.geocaching.model;

/** Used for building requests for the download queue. */
public final class DownloadRequestBuilder {

	/**
	 * Every setter writes into this one Photo. getRequest returns it without copying, so later
	 * setter calls change a request already handed out.
	 */
	private Photo request = new Photo();

	/**
	 * Returns the Photo representing the download request built so far.
	 * @return The Photo representing the download request
	 */
	public final Photo getRequest() {
		return request;
	}

	/**
	 * Sets the name of the photo.
	 * @param name Name of the photo
	 * @return This instance so that it can be used to set other properties or build the result
	 */
	public final DownloadRequestBuilder setName(String name) {
		// Null becomes an empty string in every setter, so these fields never hold null through
		// this builder.
		request.name = name == null ? "" : name;
		return this;
	}

	/**
	 * Sets the description of the photo.
	 * @param description Description of the photo
	 * @return This instance so that it can be used to set other properties or build the result
	 */
	public final DownloadRequestBuilder setDescription(String description) {
		request.description = description == null ? "" : description;
		return this;
	}

	/**
	 * Sets the guid that the photo is stored and linked under.
	 * @param guid The photo's guid
	 * @return This instance so that it can be used to set other properties or build the result
	 */
	public final DownloadRequestBuilder setGuid(String guid) {
		request.guid = guid == null ? "" : guid;
		return this;
	}

	/**
	 * Sets the URL for this photo.
	 * @param url URL for this photo
	 * @return This instance so that it can be used to set other properties or build the result
	 */
	public final DownloadRequestBuilder setUrl(String url) {
		request.url = url == null ? "" : url;
		return this;
	}
}
