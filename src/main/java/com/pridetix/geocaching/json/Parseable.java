package com.pridetix.geocaching.json;

/**
 * marker interface
 */
public interface Parseable {
}
