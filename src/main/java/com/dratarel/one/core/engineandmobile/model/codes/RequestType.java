/*
 * Request kinds with numeric ids, plus parsing of a comma-separated list into a set of them.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public enum RequestType implements IdEnum {

	SIGN(0),
	AUTHENTICATE(1),
	PROFILE(2);

	/**
	 * @deprecated replaced with AUTHENTICATE (HO portfolio v6)
	 */
	@Deprecated(since = "HO portfolio v6", forRemoval = true)
	public static final String LOGIN = "LOGIN";

	private final int id;

	private RequestType(final int id) {
		this.id = id;
	}

	/**
	 * Example: " SIGN, LOGIN,SIGN" trims to SIGN, LOGIN and SIGN. LOGIN becomes AUTHENTICATE and
	 * duplicates collapse, giving {SIGN, AUTHENTICATE}. Blank input yields an empty set, and an
	 * unknown name or an empty element between commas makes valueOf throw
	 * IllegalArgumentException.
	 */
	public static Set<RequestType> parseList(final String statuses) {
		if (StringUtils.isBlank(statuses)) {
			return new HashSet<>(0);
		}

		final var reqTypes = new HashSet<RequestType>(RequestType.values().length);
		Arrays.stream(statuses.split(","))
				.map(String::trim)
				.map(statusRaw -> LOGIN.equals(statusRaw) ? AUTHENTICATE.name() : statusRaw)
				.forEach(status -> reqTypes.add(RequestType.valueOf(status)));

		return reqTypes;
	}

	@Override
	public int getId() {
		return id;
	}

}
