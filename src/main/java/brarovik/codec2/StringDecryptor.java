/*
 * Derives key bytes from a password with a PBKDF2-style block loop. decrypt builds a 23-byte salt,
 * hands it with CipherParams.DEFAULT_PARAMS to pbkdf2 and wipes the salt afterward. pbkdf2 fills
 * the output from blocks returned by deriveBlock and clears each block after copying it.
 * deriveBlock chains the MAC call from CryptoUtils and folds each round into its result with
 * xorInto. Every method also rewrites the shared static counters cursor and phase modulo 128, and
 * several throw when a parity check on them fails.
 */
package brarovik.codec2;

import brarovik.cipher.CipherParams;
import brarovik.codec5.StringDecoder;
import brarovik.descriptor.Keep;
import util.crypto2.CryptoUtils;

public final class StringDecryptor {
	/**
	 * Added to firstChar in decodeString to give the first character.
	 */
	private static int offset = -455221700;
	private static short[] shortTable;
	/**
	 * decodeString reads this table while it is non-null and falls back to shortTable otherwise.
	 */
	private static byte[] byteTable = {};
	/**
	 * Added to tableIndex to turn it into a position in the lookup tables.
	 */
	private static int base = -2139135163;
	/**
	 * Added to lengthSeed to give the decoded length.
	 */
	private static int bias = 0x44;
	// rolling state read by the control-flow checks
	private static int cursor = 0;
	/**
	 * Paired with cursor: each update takes one of the two, adds a constant and stores the sum
	 * modulo 128.
	 */
	private static int phase = 1;

	private StringDecryptor() {
	}

	/**
	 * XORs mask into target in place for target.length bytes, so mask must be at least that long;
	 * an empty target is left unchanged.
	 */
	public static void xorInto(byte[] target, byte[] mask) {
		int state = cursor;
		phase = (state + 0x3) % 128;
		phase = (state + 0x2b) % 128;

		int index = 0;

		while (index < target.length) {
			int step = phase + 0x49;
			int stepped = step % 128;
			cursor = stepped;
			target[index] = (byte) (target[index] ^ mask[index]);
			index++;
			phase = (stepped + 0x3f) % 128;
		}

		int last = phase + 0x33;
		cursor = last % 128;
		// throw null raises a NullPointerException, after target has already been modified.
		if (last % 2 != 0) {
			throw null;
		}
	}

	/**
	 * input serves as the password. When cursor + 0xf is odd, the call uses 3 iterations and a
	 * 16-byte key; otherwise it uses 4 iterations and 109 bytes. For example, cursor 0 gives 15,
	 * which is odd, so the result is 16 bytes.
	 */
	public static byte[] decrypt(byte[] input) {
		int step = cursor + 0xf;
		phase = step % 128;
		byte[] salt;
		byte[] derived;
		if (step % 2 != 0) {
			salt = newBuffer();

			// The finally block wipes the salt even when pbkdf2 throws.
			try {
				derived = pbkdf2(CipherParams.DEFAULT_PARAMS, input, salt, 0x3, 0x10);
			} finally {
				StringDecoder.clearBytes(salt);
			}
		} else {
			salt = newBuffer();

			try {
				derived = pbkdf2(CipherParams.DEFAULT_PARAMS, input, salt, 0x4, 0x6d);
			} finally {
				StringDecoder.clearBytes(salt);
			}
		}

		int next = phase + 1;
		cursor = next % 128;
		if (next % 2 != 0) {
			throw null;
		}

		return derived;
	}

	/**
	 * Produces the 23-byte salt for decrypt; System.arraycopy needs source to hold at least 23
	 * bytes.
	 */
	private static byte[] newBuffer() {
		int step = phase + 0x33;
		cursor = step % 128;

		byte[] source = {};
		byte[] buffer = new byte[0x17];
		System.arraycopy(source, 0, buffer, 0, 0x17);
		xorInto(buffer, new byte[]{});

		int next = phase + 0x49;
		cursor = next % 128;
		if (next % 2 != 0) {
			throw null;
		}

		return buffer;
	}

	/**
	 * Block indexes start at 1. Each full block is copied whole, and the last block contributes
	 * only lastLength bytes. With blockSize 20, keyLength 50 and one added per pass, blockCount is
	 * 3, lastLength is 50 − 2·20 = 10, and the blocks land at offsets 0, 20 and 40.
	 */
	@Keep
	public static byte[] pbkdf2(CipherParams params, byte[] password, byte[] salt, int iterations, int keyLength) {
		int step = phase + 0x2b;
		int stepped = step % 128;
		cursor = stepped;

		byte[] output = new byte[keyLength];
		phase = (stepped + 0x5f) % 128;

		int blockCount = 0;

		// When probe is even, the count rises by 10 instead of 1. A keyLength of 0 leaves
		// blockCount at 0, so an empty array is returned.
		while (params.blockSize() * blockCount < keyLength) {
			int probe = cursor + 0x2d;
			phase = probe % 128;
			if (probe % 2 == 0) {
				blockCount += 0xa;
				continue;
			}

			blockCount++;
		}

		// bytes taken from the final block
		int lastLength = keyLength - (blockCount - 1) * params.blockSize();
		int next = phase + 0x61;
		cursor = next % 128;

		int outputOffset = 0;

		for (int blockIndex = 1; blockIndex <= blockCount; blockIndex++) {
			int round = phase + 0x79;
			cursor = round % 128;
			byte[] block = deriveBlock(params, password, salt, iterations, blockIndex);
			// Throws ArithmeticException after the block is derived but before it is copied.
			if (round % 2 != 0) {
				throw new ArithmeticException("/ by zero");
			}

			if (blockIndex == blockCount) {
				System.arraycopy(block, 0, output, outputOffset, lastLength);
				outputOffset += lastLength;
				phase = (cursor + 0x5d) % 128;
			} else {
				System.arraycopy(block, 0, output, outputOffset, params.blockSize());
				int size = params.blockSize();
				phase = (cursor + 0x25) % 128;
				outputOffset += size;
			}

			StringDecoder.clearBytes(block);
			cursor = (phase + 0x13) % 128;
		}

		cursor = (phase + 0x23) % 128;
		return output;
	}

	// One output block: the MAC chain over the salt followed by the block index in its last byte.
	@Keep
	private static byte[] deriveBlock(CipherParams params, byte[] password, byte[] salt, int iterations, int blockIndex) {
		int step = cursor + 1;
		phase = step % 128;
		int limit = step % 2 == 0 ? 0x72e4 : 0xff;
		// The limit is 0xff or 0x72e4, chosen by the parity of cursor + 1; the message text comes
		// from decodeString.
		if (blockIndex > limit) {
			throw new IllegalArgumentException(decodeString((byte) 0, -69, (short) 0, 2139135163, 455221773).intern());
		}

		byte[] result = new byte[params.blockSize()];
		byte[] input = new byte[salt.length + 4];
		byte[] counter = {0, 0, 0, 0};
		// Only the low byte of blockIndex enters the big-endian counter, and the upper three bytes
		// stay zero, so index 1 appends 00 00 00 01.
		counter[3] = (byte) blockIndex;
		System.arraycopy(salt, 0, input, 0, salt.length);
		System.arraycopy(counter, 0, input, salt.length, 4);
		phase = (cursor + 0x39) % 128;

		byte[] previous = input;
		int round = 0;

		// The do-while runs at least once, so iterations ≤ 0 still performs one MAC round; each
		// output is the next round's input.
		do {
			previous = CryptoUtils.encryptStream(params.macAlgorithm(), password, previous);
			xorInto(result, previous);
		} while (++round < iterations);

		phase = (cursor + 0x4d) % 128;
		StringDecoder.clearBytes(previous);
		StringDecoder.clearBytes(counter);
		StringDecoder.clearBytes(input);
		phase = (cursor + 0x3) % 128;
		return result;
	}

	// Rebuilds an obfuscated string from the lookup tables.
	private static String decodeString(byte xorKey, int lengthSeed, short shift, int tableIndex, int firstChar) {
		StringBuilder builder = new StringBuilder();
		int length = lengthSeed + bias;
		int skip = 0;
		boolean fromTable = length == -1;
		if (fromTable) {
			byte[] bytes = byteTable;
			if (bytes != null) {
				length = (byte) (bytes[base + tableIndex] + bias);
			} else {
				length = (short) (shortTable[base + tableIndex] + bias);
			}
		}

		if (length > 0) {
			int start = tableIndex + length - 2 + base;
			if (fromTable) {
				int next = cursor + 0x13;
				phase = next % 128;
				skip = 1;
			}

			int index = start + skip;
			char current = (char) (firstChar + offset);
			builder.append(current);

			// The index decreases, so the table is read backward from start.
			for (int position = 1; position < length; position++) {
				byte[] bytes = byteTable;
				short delta;
				if (bytes != null) {
					delta = (byte) (bytes[index] + shift);
				} else {
					delta = (short) (shortTable[index] + shift);
				}

				index--;
				// Compound assignment narrows to char, so the sum wraps modulo 65536.
				current += delta ^ xorKey;
				builder.append(current);
			}
		}

		String result = builder.toString();
		int next = cursor + 27;
		phase = next % 128;
		// Returns only when cursor + 27 is odd; otherwise a NullPointerException is thrown.
		if (next % 2 != 0) {
			return result;
		}

		throw null;
	}
}
