/*
 * AppSettings stores only Memory as 0 and External as 1, rejecting the rest.
 */
package com.pridetix.geocaching.settings;

public enum DatabaseLocation {
	Cache,
	Current,
	Memory,
	External
}
