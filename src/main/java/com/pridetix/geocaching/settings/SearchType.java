/*
 * AppSettings stores this under Search, with Advanced as 0 and Basic as 1.
 */
package com.pridetix.geocaching.settings;

public enum SearchType {
	Advanced,
	Basic
}
