/*
 * AppSettings stores Magnetic as 0 and Motion as 1.
 */
package com.pridetix.geocaching.settings;

public enum CompassSource {
    Magnetic,
    Motion
}
