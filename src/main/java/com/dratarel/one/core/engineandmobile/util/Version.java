package com.dratarel.one.core.engineandmobile.util;

/**
 * A dotted version such as "7.0.0". Versions compare part by part as numbers, and a missing part
 * counts as 0, so "2.1" equals "2.1.0" and "2.10.0" is newer than "2.9.9".
 */
public final class Version implements Comparable<Version> {

	private final int[] parts;

	public Version(final String version) {
		// Any part that is not a plain integer throws NumberFormatException, for example
		// "1.0-beta", or the empty middle part of "1..2".
		final String[] split = version.trim().split("\\.");
		parts = new int[split.length];
		for (int i = 0; i < split.length; i++) {
			parts[i] = Integer.parseInt(split[i]);
		}
	}

	@Override
	public int compareTo(final Version other) {
		final int length = Math.max(parts.length, other.parts.length);
		for (int i = 0; i < length; i++) {
			final int mine = i < parts.length ? parts[i] : 0;
			final int theirs = i < other.parts.length ? other.parts[i] : 0;
			if (mine != theirs) {
				// The first differing part decides: "2.10.0" against "2.9.9" stops at 10 > 9.
				return Integer.compare(mine, theirs);
			}
		}
		return 0;
	}
}
