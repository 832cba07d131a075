/*
 * Enumerates the fixed geocache container sizes as shared constants, each with an id, a display
 * name and a sort order. fromId and fromName map stored ids and exact names to these constants,
 * falling back to UNSPECIFIED. As a BundleSerializable it can also be written to a Bundle and
 * rebuilt; that produces a new instance carrying the same values, not the shared constant.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class ContainerType extends BundleSerializable {
	/**
	 * Built with the no-argument constructor, so its id and order are 0 and its name is empty.
	 */
	public static final ContainerType UNSPECIFIED = new ContainerType();
	public static final ContainerType NOT_CHOSEN = new ContainerType(1L, "Not chosen", 10);
	public static final ContainerType MICRO = new ContainerType(2L, "Micro", 20);
	public static final ContainerType REGULAR = new ContainerType(3L, "Regular", 40);
	public static final ContainerType LARGE = new ContainerType(4L, "Large", 50);
	public static final ContainerType VIRTUAL = new ContainerType(5L, "Virtual", 60);
	public static final ContainerType UNKNOWN_TYPE = new ContainerType(7L, "Unknown", 80);
	public static final ContainerType OTHER = new ContainerType(6L, "Other", 70);
	/**
	 * Order values place Small (30) between Micro (20) and Regular (40), although its id is 8.
	 */
	public static final ContainerType SMALL = new ContainerType(8L, "Small", 30);
	private static final Map<String, ContainerType> byName = new HashMap<String, ContainerType>();
	private String typeName = "";
	private long typeId;
	private int order;

	static {
		byName.put("Not chosen", NOT_CHOSEN);
		byName.put("Micro", MICRO);
		byName.put("Regular", REGULAR);
		byName.put("Large", LARGE);
		byName.put("Virtual", VIRTUAL);
		byName.put("Unknown", UNKNOWN_TYPE);
		byName.put("Other", OTHER);
		byName.put("Small", SMALL);
	}

	/**
	 * Public so BundleSerializable.readObject can create instances by reflection before calling
	 * readFromBundle.
	 */
	public ContainerType() {
		super();
	}

	private ContainerType(long typeId, String typeName, int order) {
		super();
		this.typeId = typeId;
		this.typeName = typeName;
		this.order = order;
	}

	/**
	 * Ids without a type (0 and any unlisted id) return UNSPECIFIED.
	 */
	public static ContainerType fromId(long id) {
		switch ((int) id) {
			case 1: return NOT_CHOSEN;
			case 2: return MICRO;
			case 3: return REGULAR;
			case 4: return LARGE;
			case 5: return VIRTUAL;
			case 6: return OTHER;
			case 7: return UNKNOWN_TYPE;
			case 8: return SMALL;
			default: return UNSPECIFIED;
		}
	}

	/**
	 * Matching is exact and case-sensitive: "micro" and null both give UNSPECIFIED.
	 */
	public static ContainerType fromName(String string) {
		if (byName.containsKey(string)) {
			return (ContainerType) byName.get(string);
		}
		return UNSPECIFIED;
	}

	/**
	 * A bundle without these keys leaves id 0, order 0 and a null name, since Bundle.getString
	 * returns null for a missing key.
	 */
	@Override
	public final void readFromBundle(final Bundle bundle) {
		typeId = bundle.getLong("mContainerTypeId");
		typeName = bundle.getString("mContainerTypeName");
		order = bundle.getInt("mOrder");
	}

	public final long getTypeId() {
		return typeId;
	}

	public final String getTypeName() {
		return typeName;
	}

	@Override
	public final Bundle writeToBundle() {
		Bundle bundle = new Bundle();
		bundle.putLong("mContainerTypeId", typeId);
		bundle.putString("mContainerTypeName", typeName);
		bundle.putInt("mOrder", order);
		return bundle;
	}

	@Override
	public final String toString() {
		return typeName;
	}
}
