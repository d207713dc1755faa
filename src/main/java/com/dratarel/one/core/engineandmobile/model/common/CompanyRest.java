/*
 * Mutable pair of tax number and company name; equality and hash both use the two fields, and
 * Objects compares nulls without failing.
 */
package com.dratarel.one.core.engineandmobile.model.common;

import java.util.Objects;

public class CompanyRest {

	private String taxNumber;
	private String name;

	public CompanyRest() {

	}

	public CompanyRest(final String taxNumber, final String name) {
		this.taxNumber = taxNumber;
		this.name = name;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final CompanyRest other = (CompanyRest) obj;
		// Equal only when name and tax number both match, so the same tax number with a different
		// name counts as a different company.
		return !(!Objects.equals(name, other.name) || !Objects.equals(taxNumber, other.taxNumber));
	}

	public String getName() {
		return name;
	}

	public String getTaxNumber() {
		return taxNumber;
	}

	@Override
	public int hashCode() {
		return Objects.hash(name, taxNumber);
	}

	public void setName(final String name) {
		this.name = name;
	}

	public void setTaxNumber(final String taxNumber) {
		this.taxNumber = taxNumber;
	}

}
