/*
 * Computes SHA-256 digests and renders them as lowercase hexadecimal through commons-codec.
 * digestHexOfString encodes a string as UTF-8 and passes it to digestHex, which hashes it and
 * hands the 32-byte result to toHex, giving 64 characters.
 */
package com.dratarel.one.core.engineandmobile.util;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;

public final class HashUtils {

	private HashUtils() {
	}

	public static String digestHex(final byte[] bytes) {
		if (bytes.length == 0) {
			throw new IllegalArgumentException("bytes is empty");
		}
		return toHex(DigestUtils.sha256(bytes));
	}

	public static String toHex(final byte[] hash) {
		if (hash.length == 0) {
			throw new IllegalArgumentException("hash is empty");
		}
		return Hex.encodeHexString(hash);
	}

	public static String digestHexOfString(final String string) {
		// Blank covers null, empty and whitespace-only strings, which are all rejected before
		// hashing.
		if (StringUtils.isBlank(string)) {
			throw new IllegalArgumentException("string is blank");
		}
		return digestHex(string.getBytes(StandardCharsets.UTF_8));
	}

}
