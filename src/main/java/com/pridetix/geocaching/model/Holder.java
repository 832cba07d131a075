/*
 * Plain mutable holder of a count, a label and a value, with no behavior.
 */
package com.pridetix.geocaching.model;

public final class Holder {
    public int count;
    public String label;
    public String value;
}
