/*
 * Stores a raw container type id and maps it through ContainerType.fromId on every read, so an
 * unset id gives UNSPECIFIED.
 */
package com.pridetix.geocaching.model;

public final class ContainerTypeHolder {
	private long typeId;

	public final ContainerType getContainerType() {
		return ContainerType.fromId(typeId);
	}

	public final void setTypeId(long typeId) {
		this.typeId = typeId;
	}
}
