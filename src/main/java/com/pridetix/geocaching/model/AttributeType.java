/*
 * Describes one geocache attribute (ids, titles, icon names and flags) and keeps static lookup
 * tables of the attributes read from SystemDatabase. AttributeBuilder writes the package-private
 * fields, load fills byId and byName from the database, and instances then resolve their display
 * title and icon from Android resources and assets. load must run with a non-null Context before
 * the tables hold anything. NONE is the placeholder attribute, with id -1.
 */
package com.pridetix.geocaching.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pridetix.geocaching.boot.GEOApplication;
import com.pridetix.geocaching.database.SystemDatabase;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AttributeType {
	/**
	 * Keyed by attributeId widened to long; a later attribute with the same id replaces the
	 * earlier one.
	 */
	private static final Map<Long, AttributeType> byId = new HashMap<Long, AttributeType>();
	/**
	 * Keyed by the lower-cased result of getTitle, so the key follows the localized resource title
	 * when one exists, and two attributes with equal titles keep only the last.
	 */
	private static final Map<String, AttributeType> byName = new HashMap<String, AttributeType>();
	public static final AttributeType NONE = new AttributeType();
	String altLabel = "";
	int attributeId;
	boolean applicable;
	String defaultTitle = "";
	String description = "";
	String detail = "";
	boolean enabled;
	int order;
	String negativeIconName = "";
	String positiveIconName = "";

	static {
		NONE.attributeId = -1;
	}

	/**
	 * Fails fast on a null context. Entries are added and never removed, so repeated calls
	 * overwrite matching keys and keep the rest.
	 */
	public static void load(final Context context) {
		if (context == null) {
			throw new RuntimeException("context is null");
		}
		final SystemDatabase database = new SystemDatabase();
		final Collection<AttributeType> attrs = SystemDatabase.getGeocaches();
		for (AttributeType atr : attrs) {
			byId.put((long) atr.attributeId, atr);
			byName.put(atr.getTitle().toLowerCase(), atr);
		}
	}

	public final int getOrder() {
		return order;
	}

	public final Bitmap loadIcon(final Context context, final Attribute attribute)
			throws IOException {
		// Picks the icon by the attribute's on state; an empty icon name still opens the bare
		// folder path and is left to the asset manager.
		final String iconName = attribute.isOn() ? positiveIconName : negativeIconName;
		final InputStream stream = context
				.getAssets().open("AttributeIcons/" + URLEncoder.encode(iconName));
		try {
			final Bitmap icon = BitmapFactory.decodeStream(stream);
			return icon;
		} finally {
			// Closed in finally, so the stream is released even when decoding throws.
			stream.close();
		}
	}

	public final String getDescription() {
		return description;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final boolean isApplicable() {
		return applicable;
	}

	public final int getAttributeId() {
		return attributeId;
	}

	public final String getDetail() {
		return detail;
	}

	public final String getTitle() {
		// Builds the resource name from the id, for example id 12 gives "attribute_title_type_12".
		String string = "attribute_title_type_" + attributeId;
		String str = this.defaultTitle;
		final int stringid = GEOApplication.getInstance().getResources()
				.getIdentifier(string, "string", GEOApplication.getInstance().getPackageName());
		// getIdentifier returns 0 when no such string resource exists, and then the stored
		// defaultTitle is returned instead.
		if (stringid != 0) {
			string = GEOApplication.getInstance().getString(stringid);
			return string;
		}
		return str;
	}

	public final String getNegativeIconName() {
		return negativeIconName;
	}

	public final String getAltLabel() {
		return altLabel;
	}

	public final String getPositiveIconName() {
		return positiveIconName;
	}
}
