/*
 * Confirmation strengths, each with a numeric id and a string id used for lookup.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

import java.util.Arrays;

public enum ConfirmationLevel implements IdEnum {

	QUALIFIED_CERT(0, "QUALIFIED_CERT"),
	MOBILE_TOKEN(1, "MOBILE_TOKEN");

	private final int id;
	private final String stringId;

	private ConfirmationLevel(final int id, final String stringId) {
		this.id = id;
		this.stringId = stringId;
	}

	/**
	 * Matches the string id exactly. An unknown value throws IllegalArgumentException naming it,
	 * and a null argument throws NullPointerException because equals is called on it.
	 */
	public static ConfirmationLevel getByStringId(final String stringIdParam) {
		return Arrays.stream(values())
				.filter(level -> stringIdParam.equals(level.getStringId()))
				.findAny()
				.orElseThrow(() -> new IllegalArgumentException("unknown confirmation level: " + stringIdParam));
	}

	@Override
	public int getId() {
		return id;
	}

	public String getStringId() {
		return stringId;
	}
}
