/*
 * Holds one attribute's type id and on/off flag, and copies both to and from a Bundle under the
 * keys mAttributeTypeId and mIsOn.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Represents a geocache attribute.
 */
public final class Attribute extends BundleSerializable {

	/**
	 * Shared unmodifiable empty list that Geocache uses as its default attributes value; adding to
	 * it throws UnsupportedOperationException.
	 */
	public static final List<Attribute> EMPTY_LIST =
			Collections.unmodifiableList(new ArrayList<Attribute>());

    int typeId;
    boolean on;

	public final int getTypeId() {
		return typeId;
	}

	@Override
	public final void readFromBundle(Bundle bundle) {
		typeId = bundle.getInt("mAttributeTypeId");
		on = bundle.getBoolean("mIsOn");
	}

	@Override
	public final Bundle writeToBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("mAttributeTypeId", typeId);
		bundle.putBoolean("mIsOn", on);
		return bundle;
	}

	public final boolean isOn() {
		return on;
	}
}
