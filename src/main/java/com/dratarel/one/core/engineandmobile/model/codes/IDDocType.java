/*
 * Identity document kinds keyed by numeric id.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

import java.util.Arrays;

public enum IDDocType implements IdEnum {

	IDENTITY_CARD(0),
	DRIVING_LICENCE(1),
	PASSPORT(2);

	private final int id;

	private IDDocType(final int id) {
		this.id = id;
	}

	/**
	 * Returns null instead of throwing when no type has the id, e.g. getById(3).
	 */
	public static IDDocType getById(final int id) {
		return Arrays.stream(values()).filter(type -> id == type.getId()).findFirst().orElse(null);
	}

	@Override
	public int getId() {
		return id;
	}

}
