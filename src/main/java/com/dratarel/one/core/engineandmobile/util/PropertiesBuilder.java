/*
 * Collects non-empty string properties in key order and renders them as "key=value" lines; adding
 * the same key twice keeps the last value.
 */
package com.dratarel.one.core.engineandmobile.util;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import brarovik.check.Preconditions;

import org.apache.commons.lang3.StringUtils;

public class PropertiesBuilder {

	private final SortedMap<String, String> properties = new TreeMap<>();

	public PropertiesBuilder() {
	}

	/**
	 * Entries come out sorted by the TreeMap; for example, adding b=2 and then a=1 builds
	 * "a=1\nb=2\n".
	 */
	public String build() {
		try {
			final StringBuilder strBuilder = new StringBuilder();
			for (Map.Entry<String, String> entry : properties.entrySet()) {
				strBuilder.append(entry.getKey());
				strBuilder.append("=");
				strBuilder.append(entry.getValue());
				strBuilder.append("\n");
			}
			return strBuilder.toString();
		} finally {
			// the collected properties are discarded after each build
			properties.clear();
		}
	}

	public void add(final String key, final String value) {
		Preconditions.checkArgument(StringUtils.isNotBlank(key));
		// Null and empty values are skipped, but whitespace-only values are kept.
		if (StringUtils.isEmpty(value)) {
			return;
		}
		properties.put(key, value);
	}

}
