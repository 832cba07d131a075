/*
 * Holds a single AttributeType from construction and fills its fields through one setter per
 * field, so no copy is ever made between the builder and the caller. Each String setter turns null
 * into an empty string, which keeps every text field of the built attribute non-null. The int and
 * boolean setters store the value as given.
 */
package com.pridetix.geocaching.model;

/**
 * Sets the package-private fields of one AttributeType; getAttribute returns that same instance, so
 * later setter calls change an object already handed out.
 */
public final class AttributeBuilder {
	/**
	 * Created eagerly, so getAttribute returns a usable attribute with default field values even
	 * before any setter is called.
	 */
	private AttributeType attribute = new AttributeType();

	public final AttributeType getAttribute() {
		return attribute;
	}

	public final void setOrder(int i) {
		this.attribute.order = i;
	}

	public final void setDescription(String str) {
		// Stores an empty string for null, so getDescription never returns null; the other String
		// setters follow the same rule.
		if (str == null) {
			this.attribute.description = "";
			return;
		}
		this.attribute.description = str;
	}

	public final void setEnabled(boolean z) {
		this.attribute.enabled = z;
	}

	public final void setAttributeId(int i) {
		this.attribute.attributeId = i;
	}

	public final void setApplicable(boolean z) {
		this.attribute.applicable = z;
	}

	public final void setDetail(String str) {
		if (str == null) {
			this.attribute.detail = "";
			return;
		}
		this.attribute.detail = str;
	}

	public final void setDefaultTitle(String str) {
		if (str == null) {
			this.attribute.defaultTitle = "";
			return;
		}
		this.attribute.defaultTitle = str;
	}

	public final void setNegativeIconName(String str) {
		if (str == null) {
			this.attribute.negativeIconName = "";
			return;
		}
		this.attribute.negativeIconName = str;
	}

	public final void setAltLabel(String str) {
		if (str == null) {
			this.attribute.altLabel = "";
			return;
		}
		this.attribute.altLabel = str;
	}

	public final void setPositiveIconName(String str) {
		if (str == null) {
			this.attribute.positiveIconName = "";
			return;
		}
		this.attribute.positiveIconName = str;
	}
}
