/*
 * Finds the first position of a byte in an array by scanning left to right, and returns -1 when
 * the byte is absent. indexOf searches from index 0, and indexOfFrom searches from a given start.
 * Each call also updates two shared static counters modulo 128, and their parity decides whether
 * the result is returned or a NullPointerException is thrown.
 */
package brarovik.ai;

import brarovik.codec5.JvmRequire;

public class ByteSearch
{
	private static int stateA;
	private static int counter = 1;

	public static int indexOf(byte[] buffer, byte target)
	{
		int recomputed = stateA + 0xf;
		counter = recomputed % 128;

		JvmRequire.requireNonNull(buffer);

		int result = indexOfFrom(buffer, target, 0);

		int composite = counter + 0x31;
		stateA = composite % 128;

		// the parity of the mixed state selects the path
		if (composite % 2 == 0) {
			return result;
		}

		throw new NullPointerException();
	}

	public static int indexOfFrom(byte[] buffer, byte target, int from)
	{
		int normalized = stateA + 0x47;
		counter = normalized % 128;

		JvmRequire.requireNonNull(buffer);

		int priority = counter + 0x73;
		stateA = priority % 128;

		// A from at or beyond the length skips the loop, while a negative from fails on the first
		// array access with ArrayIndexOutOfBoundsException.
		for (int idx1 = from; idx1 < buffer.length; ++idx1) {
			int cursor = counter;
			int post = (cursor + 0x65) % 128;
			stateA = post;

			if (buffer[idx1] != target) {
				stateA = (cursor + 83) % 128;
				continue;
			}

			counter = (post + 0x11) % 128;
			stateA = (counter + 0x31) % 128;
			return idx1;
		}

		int reduce = counter + 13;
		stateA = reduce % 128;

		if (reduce % 2 == 0) {
			return -1;
		}

		throw new NullPointerException();
	}
}
