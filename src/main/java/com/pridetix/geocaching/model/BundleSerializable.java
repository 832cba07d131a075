/*
 * Flattens lists of BundleSerializable objects into an Android Bundle and rebuilds them. toBundle
 * stores each element under its decimal index ("0", "1", ...) as a small bundle holding its class
 * name and the output of writeToBundle, plus a "size" entry. fromBundleList and
 * fromBundleLinkedList read the same layout through readVector and readObject, which recreate each
 * element by reflection and then call readFromBundle. Subclasses therefore need a public
 * no-argument constructor and matching write/read keys.
 */
package com.pridetix.geocaching.model;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public abstract class BundleSerializable {
	public static <T> Bundle toBundle(final List<T> list) {
		if (list == null) {
			return null;
		}
		return toBundleArray(list.toArray());
	}

	private static Bundle toBundleArray(Object[] a) {
		final Bundle bundle;
		if (a == null) {
			bundle = null;
		} else {
			bundle = new Bundle();
			int i = 0;
			for (Object obj : a) {
				// The index advances even when the element below fails, so a skipped element
				// leaves a gap in the keys.
				final String key = String.format("%d", i++);
				try {
					// A non-BundleSerializable or null element fails here and is skipped by the
					// catch below.
					BundleSerializable serializable = (BundleSerializable) obj;
					final Bundle b = new Bundle();
					b.putString("classname", serializable.getClass().getName());
					b.putBundle("params", serializable.writeToBundle());
					bundle.putBundle(key, b);
				} catch (Exception ex) {
					// entries that cannot be serialized are skipped
				}
			}
			// Counts every element, skipped ones included; for [a, null, b] size is 3 and key "1"
			// is absent.
			bundle.putInt("size", i);
		}
		return bundle;
	}

	public abstract void readFromBundle(Bundle bundle);

	public abstract Bundle writeToBundle();

	/**
	 * A null bundle gives null rather than an empty list.
	 */
	public static <T> ArrayList<T> fromBundleList(final Bundle bundle) {
		final ArrayList<T> list;
		if (bundle == null) {
			list = null;
		} else {
			final Vector<T> vector = readVector(bundle);
			list = new ArrayList<T>(vector.size());
			for (T i : vector) {
				list.add(i);
			}
		}
		return list;
	}

	public static <T> LinkedList<T> fromBundleLinkedList(
			final Bundle bundle) {
		final LinkedList<T> list;
		if (bundle == null) {
			list = null;
		} else {
			final Vector<T> vector = readVector(bundle);
			list = new LinkedList<T>();
			for (T i : vector) {
				list.add(i);
			}
		}
		return list;
	}

	private static <T> Vector<T> readVector(final Bundle bundle) {
		final Vector<T> v;
		if (bundle == null) {
			v = null;
		} else {
			final int size = bundle.getInt("size", 0);
			v = new Vector<T>(size);
			for (int i = 0; i < size; ++i) {
				@SuppressWarnings("unchecked")
				final T object = (T) readObject(bundle.getBundle(String.format("%d", i)));
				v.add(object);
			}
		}
		return v;
	}

	private static BundleSerializable readObject(final Bundle object) {
		BundleSerializable r;
		final String className = object == null ? null : object.getString("classname");
		if (className == null) {
			r = null;
		} else {
			final Bundle params = object.getBundle("params");
			if (params == null) {
				r = null;
			} else {
				r = null;
				try {
					// Loads the class by the stored name and calls its no-argument constructor;
					// any failure (unknown class, no public constructor, wrong type) leaves r
					// null.
					final Class<?> clazz = Class.forName(className);
					if (clazz == null) {
						r = null;
					} else {
						r = (BundleSerializable) clazz.newInstance();
						if (r == null) {
							r = null;
						} else {
							r.readFromBundle(params);
						}
					}
				} catch (Exception ex) {
					// unreadable entries are skipped
				}
			}
		}
		return r;
	}
}
