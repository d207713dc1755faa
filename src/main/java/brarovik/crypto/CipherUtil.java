/*
 * Hashes bytes with Bouncy Castle's SHA-1 digest, computes HMAC-SHA256 tags, and hands out new
 * HMAC-SHA256 instances. Each public method checks its arguments first and raises
 * IllegalArgumentException with a message built by lookup. It then runs the input through a digest
 * or MAC created for that call, so no cryptographic object is shared between calls. Each method
 * also rewrites the static counters stateA and stateB, which all threads share without locking.
 */
package brarovik.crypto;

import org.bouncycastle.crypto.params.KeyParameter;

public final class CipherUtil {

	/**
	 * Runs the message through the digest and returns the result.
	 */
	public static byte[] encodeBytes(byte[] msg) {
		int current = stateA;
		// (x & 0x51) + (x | 0x51) equals x + 0x51, so with stateA at 0 the step is 81 and stateB
		// becomes 81.
		int step = (current & 0x51) + (current | 0x51);
		stateB = step % 128;
		if (step % 2 == 0) {
			try {
				throw null;
			} catch (Throwable e) {
				throw e;
			}
		}
		// Only null is rejected; an empty array is hashed and yields the 20-byte SHA-1 of no
		// input.
		if (msg == null) {
			throw new IllegalArgumentException(lookup(-32, 2103441428, (byte) 0, (short) 5, 438752819).intern());
		}
		// run the message through the digest
		org.bouncycastle.crypto.digests.SHA1Digest digest = new org.bouncycastle.crypto.digests.SHA1Digest();
		digest.update(msg, 0, msg.length);
		// getDigestSize is 20 for SHA-1, and doFinal fills the array and then resets the digest.
		byte[] encodedValue = new byte[digest.getDigestSize()];
		digest.doFinal(encodedValue, 0);
		int tail = stateA + 28 - 1;
		stateB = tail % 128;
		int parity = tail % 2;
		return encodedValue;
	}

	/**
	 * Computes a keyed MAC of the data.
	 */
	public static byte[] cipherData(final byte[] keyBytes, final byte[] data) {
		int current = stateA;
		// 2 * (x | 0x1d) - (x ^ 0x1d) equals x + 29; with stateA 0, next is 29 and stateA then
		// becomes (29 + 57) % 128 = 86.
		int step = ((current | 0x1d) << 1) - (current ^ 0x1d);
		int next = step % 128;
		stateB = next;
		int parity = step % 2;
		// A null or empty key falls through to the exception at the end, and a null or empty data
		// array reaches the other exception, so the key is checked before the data.
		if (keyBytes != null) {
			next += 58;
			int mixed = next - 1;
			int updated = stateA = mixed % 128;
			if (mixed % 2 != 0) {
				int length = keyBytes.length;
				try {
					throw null;
				} catch (Throwable e) {
					throw e;
				}
			}
			if (keyBytes.length != 0) {
				if (data != null) {
					int after = updated + 1;
					stateB = after % 128;
					int afterParity = after % 2;
					if (data.length != 0) {
						// The tag length equals the SHA-256 digest size, 32 bytes, whatever the
						// key or data length.
						KeyParameter keyParam = new KeyParameter(keyBytes, 0, keyBytes.length);
						org.bouncycastle.crypto.digests.SHA256Digest digest = new org.bouncycastle.crypto.digests.SHA256Digest();
						org.bouncycastle.crypto.macs.HMac mac = new org.bouncycastle.crypto.macs.HMac(digest);
						mac.init(keyParam);
						mac.update(data, 0, data.length);
						byte[] result = new byte[digest.getDigestSize()];
						mac.doFinal(result, 0);
						int tail = stateB + 15;
						stateA = tail % 128;
						int tailParity = tail % 2;
						return result;
					}
				}
				throw new IllegalArgumentException(lookup(-32, 2103441416, (byte) 0, (short) 116, 438752824).intern());
			}
		}
		throw new IllegalArgumentException(lookup(-32, 2103441405, (byte) 0, (short) 119, 438752824).intern());
	}

	/**
	 * Returns an HMAC-SHA256 that has not been initialised; the caller must call init with a
	 * KeyParameter before update or doFinal.
	 */
	public static org.bouncycastle.crypto.macs.HMac newMac() {
		org.bouncycastle.crypto.macs.HMac mac = new org.bouncycastle.crypto.macs.HMac(new org.bouncycastle.crypto.digests.SHA256Digest());
		int step = stateA + 114 - 1;
		stateB = step % 128;
		if (step % 2 != 0) {
			return mac;
		}
		try {
			throw null;
		} catch (Throwable e) {
			throw e;
		}
	}

	// rolling counters updated on every call
	private static int stateA, stateB = 1;
	/**
	 * Encoded character data, read only by lookup together with the three offsets below.
	 */
	private static byte[] strBytes = { -20, -99, -125, -44, 69, -124, -122, -108, 116, -111, -82, -19, 121, -97,
			-119, -48, 72, -121, -119, -105, 119, -108, -79, -8, -5, -14, 2, 73, -74, -2, 61, -89, 0, -4, 73, -73,
			-13, -14, 1, 2, -16, 78, -70, -24, 14, 24 };
	private static int startIndex = 31;
	private static int hypIndex = -2103441405;
	private static int slashIndex = -438752751;
	/**
	 * Read by lookup only when strBytes is null.
	 */
	private static short[] shortTable;

	/**
	 * Decodes a string from the encoded byte table.
	 */
	private static String lookup(int lengthSeed, int index, byte mask, short offset, int firstChar) {
		// The length is lengthSeed + startIndex, and a result of -1 means the length is instead
		// read from the table at hypIndex + index; every caller here passes -32, so it always
		// takes that path. The first char is firstChar + slashIndex, and each later char is
		// derived from the previous one and one table byte.
		StringBuilder builder = new StringBuilder();
		int bias = startIndex;
		int stringLength = lengthSeed + bias;
		int fromTable;
		if (stringLength == -1) {
			fromTable = 1;
		} else {
			fromTable = 0;
		}
		if (fromTable != 0) {
			byte[] table = strBytes;
			if (table != null) {
				int step = stateA + 15;
				stateB = step % 128;
				int parity = step % 2;
				stringLength = (byte) (table[hypIndex + index] + bias);
			} else {
				stringLength = (short) (shortTable[hypIndex + index] + bias);
			}
		}
		if (stringLength > 0) {
			// this is the starting point of the sub-sequence
			int start = index + stringLength - 2 + hypIndex + (fromTable != 0 ? 1 : 0);
			char last = (char) (firstChar + slashIndex);
			builder.append(last);
			int step = stateA + 101;
			stateB = step % 128;
			int parity = step % 2;
			// Which update rule applies depends on the parity of stateA + 63. With mask 0, as
			// every caller passes, the XOR leaves delta unchanged, so in the odd branch each char
			// is the previous one plus the table byte plus offset, walking the table backward.
			for (int j = 1; j < stringLength; j++) {
				byte[] table = strBytes;
				int nextStart;
				int nextChar;
				short delta;
				if (table != null) {
					int inner = stateA + 63;
					stateB = inner % 128;
					if (inner % 2 == 0) {
						nextStart = start + 21;
						nextChar = last - ((byte) (table[start] << offset) & mask);
					} else {
						nextStart = start - 1;
						delta = (byte) (table[start] + offset);
						nextChar = last + (delta ^ mask);
					}
				} else {
					short[] shorts = shortTable;
					nextStart = start - 1;
					delta = (short) (shorts[start] + offset);
					nextChar = last + (delta ^ mask);
				}
				last = (char) nextChar;
				start = nextStart;
				builder.append(last);
			}
		}
		return builder.toString();
	}
}
