/*
 * AppSettings stores SI as 0 and English as 1, and SI is the default.
 */
package com.pridetix.geocaching.settings;

public enum UnitType {
	English,
	SI
}
