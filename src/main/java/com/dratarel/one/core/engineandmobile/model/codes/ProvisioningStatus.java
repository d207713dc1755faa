/*
 * Provisioning states, each with a numeric id and a readable title.
 */
package com.dratarel.one.core.engineandmobile.model.codes;

import java.util.Arrays;

public enum ProvisioningStatus implements IdEnum {

	DONE(0, "Done"),
	CANCELLED(1, "Cancelled"),
	IN_PROGRESS(2, "In progress");

	private int id;
	private String title;

	private ProvisioningStatus(int id, String title) {
		this.id = id;
		this.title = title;
	}
	
	/**
	 * Looks up by the stored id, not the ordinal, and returns null for an unknown id such as 5.
	 */
	public static ProvisioningStatus getById(int id) {
		return Arrays.stream(values()).filter(type -> id == type.getId()).findFirst().orElse(null);
	}

	@Override
	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

}
