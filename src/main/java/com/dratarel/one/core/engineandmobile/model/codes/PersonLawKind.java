/*
 * Natural versus legal person, each with a numeric id and a string id equal to its name. Both
 * lookups scan all values and throw IllegalArgumentException when nothing matches, unlike the
 * lookups in IDDocType and ProvisioningStatus, which return null.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

import java.util.Objects;

public enum PersonLawKind implements IdEnum {

	NATURAL_PERSON(0, "NATURAL_PERSON"),
	LEGAL_PERSON(1, "LEGAL_PERSON");

	private int id;
	private final String stringId;

	private PersonLawKind(final int id, final String stringId) {
		this.id = id;
		this.stringId = stringId;
	}

	public static PersonLawKind getById(final int id) {
		Objects.requireNonNull(id);
		for (PersonLawKind value : values()) {
			if (value.getId() == id) {
				return value;
			}
		}

		throw new IllegalArgumentException("PersonLawKindType with ID [" + id + "] does not exist");
	}

	/**
	 * A null stringId is rejected with NullPointerException before the scan; matching is exact and
	 * case-sensitive, so "natural_person" throws.
	 */
	public static PersonLawKind getByStringId(final String stringId) {
		Objects.requireNonNull(stringId);
		for (PersonLawKind value : values()) {
			if (value.getStringId().equals(stringId)) {
				return value;
			}
		}

		throw new IllegalArgumentException("PersonLawKindType with stringId [" + stringId + "] does not exist");
	}

	@Override
	public int getId() {
		return id;
	}

	public String getStringId() {
		return stringId;
	}

}
