package com.pridetix.geocaching.callbacks;

import org.json.JSONObject;

/**
 * Implemented by classes that can be represented as JSON.
 */
public interface JsonProvider {
	/**
	 * Gets a JSON object containing this object's data.
	 * @return JSON data
	 */
	JSONObject toJson();
}
