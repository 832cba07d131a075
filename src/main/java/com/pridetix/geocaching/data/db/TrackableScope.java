/*
 * Picks the table that TrackableTable uses: Public maps to Trackable and Mine maps to
 * MyTrackables.
 */
package com.pridetix.geocaching.data.db;

public enum TrackableScope {
  Public,
  Mine;
}
