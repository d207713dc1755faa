/*
 * Base for writers that collect values into a shared PropertiesBuilder and render them as text;
 * subclasses add their properties and then call build(), which returns the builder's output.
 */
package com.dratarel.one.core.engineandmobile.util;

import java.util.Objects;

import brarovik.check.Preconditions;
import brarovik.dto.Address;

import org.apache.commons.lang3.StringUtils;

abstract class AbstractPropertiesWriter {

	private final PropertiesBuilder propertiesBuilder;

	public AbstractPropertiesWriter(final PropertiesBuilder propertiesBuilder) {
		this.propertiesBuilder = Objects.requireNonNull(propertiesBuilder);
	}

	public String build() {
		return propertiesBuilder.build();
	}
	
	/**
	 * Writes four keys under the prefix; for example "client.address." yields
	 * client.address.address, client.address.zip, client.address.city and client.address.country.
	 * The address must not be null.
	 */
	public void addAddressFields(final String keyPrefix, final Address address) {
		addProperty(keyPrefix, "address", address.getAddress());
		addProperty(keyPrefix, "zip", address.getZip());
		addProperty(keyPrefix, "city", address.getCity());
		addProperty(keyPrefix, "country", address.getCountry());
	}
	
	public void addProperty(final String keyPrefix, final String key, final String value) {
		Preconditions.checkArgument(StringUtils.isNotBlank(key));
		String finalKey = (keyPrefix != null) ? keyPrefix + key : key;
		propertiesBuilder.add(finalKey, value);
	}

}
